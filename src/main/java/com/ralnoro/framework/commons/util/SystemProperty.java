/*
 * Each constant pairs a JVM system property name with an optional default value; get reads the
 * property and falls back to that default, and getBoolean parses the result of get.
 */
package com.ralnoro.framework.commons.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

/***********************************************************************
 *
 * Enumeration of JavaVM system properties.  Enables convenient access to
 * property values as well as default values.
 */
public enum SystemProperty
{
    SAS_CONTAINER_IDENTIFIER( "sas.container.identifier" ),
    SAS_BIND_MARKER_OBJECT( "sas.bind.marker.object", "true" ),
    JMS_AUTHENTICATION_ENABLED( "sas.jms.authentication.decorator", "false" );

    private final String name;
    private final String defaultValue;

    /**
     * Constants built with only a name, such as SAS_CONTAINER_IDENTIFIER, have a null default, so
     * get returns null when the property is unset.
     */
    SystemProperty(final String name)
    {
        this( name, null );
    }

    SystemProperty(String name, String defaultValue)
    {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String get()
    {
        // The read runs as a privileged action, so it is checked against this class's own
        // permissions rather than its callers'.
        String val = AccessController.doPrivileged( new PrivilegedAction<String>()
        {
            @Override
            public String run()
            {
                return System.getProperty( getName() );
            }

        } );
        return val != null ? val : getDefaultValue();
    }

    public boolean getBoolean()
    {
        String val = get();
        // Only a case-insensitive "true" gives true, so "TRUE" is true while "yes" or an unset
        // property with no default is false.
        return val == null ? false : Boolean.parseBoolean( val );
    }

    public String getName()
    {
        return name;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }
}
