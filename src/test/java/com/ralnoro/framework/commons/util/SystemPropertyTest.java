/*
 * Checks that SystemProperty constants read the live system properties and give their defaults
 * while unset; clear removes the two properties the test sets so they do not leak into other
 * tests.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class SystemPropertyTest
{
    @After
    public void clear()
    {
        System.clearProperty( "sas.container.identifier" );
        System.clearProperty( "sas.bind.marker.object" );
    }

    @Test
    public void givesDefaultWhileUnsetAndValueWhenSet()
    {
        assertNull( SystemProperty.SAS_CONTAINER_IDENTIFIER.get() );
        assertFalse( SystemProperty.SAS_CONTAINER_IDENTIFIER.getBoolean() );
        // Unset, this flag defaults to true while the other two read as false.
        assertTrue( SystemProperty.SAS_BIND_MARKER_OBJECT.getBoolean() );
        assertFalse( SystemProperty.JMS_AUTHENTICATION_ENABLED.getBoolean() );
        System.setProperty( "sas.container.identifier", "node-1" );
        assertEquals( "node-1", SystemProperty.SAS_CONTAINER_IDENTIFIER.get() );
        System.setProperty( "sas.bind.marker.object", "yes" );
        // Once set, "yes" reads as false, so the default no longer applies and "yes" does not
        // count as true.
        assertFalse( SystemProperty.SAS_BIND_MARKER_OBJECT.getBoolean() );
    }
}
