/*
 * Exercises ObjectUtil's field dump, array formatting, affirm checks, null-tolerant equals, size,
 * nonNull and touch, using Sample to give dump a static, a primitive, a set string and a null
 * field.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class ObjectUtilTest
{
    static class Sample
    {
        /**
         * Static field, left out of a dump unless statics are asked for.
         */
        static int shared = 7;
        int id = 3;
        String name = "abc";
        String empty = null;
    }

    @Test
    public void dumpPutsNamedFieldsFirstAndStaticsOnRequest()
    {
        // Named fields come first in the given order, a name with no matching field is skipped,
        // strings and null are quoted, and the remaining fields such as id follow.
        String plain = ObjectUtil.dump( new Sample(), new String[] { "name", "unknown", "empty" } ).toString();
        assertTrue( plain, plain.startsWith( "name=\"abc\", empty=\"null\", " ) );
        assertTrue( plain, plain.contains( "id=3" ) );
        assertFalse( plain, plain.contains( "shared" ) );
        // With null names, true for statics and a buffer starting with ">", the output keeps the
        // prefix and adds shared and every instance field.
        String all = ObjectUtil.dump( new Sample(), null, true, new StringBuffer( ">" ) ).toString();
        assertTrue( all, all.startsWith( ">" ) && all.contains( "shared=7" ) && all.contains( "empty=\"null\"" ) );
        assertEquals( "null", ObjectUtil.dump( null ).toString() );
    }

    @Test
    public void toStringBracketsObjectAndIntArrays()
    {
        // Brackets and ", " are added around elements, an empty array gives "[]", null gives
        // "null" and a plain object its own string.
        assertEquals( "[1, a]", ObjectUtil.toString( new Object[] { 1, "a" } ) );
        assertEquals( "[4, 5]", ObjectUtil.toString( new int[] { 4, 5 } ) );
        assertEquals( "[]", ObjectUtil.toString( new String[0] ) );
        assertEquals( "null", ObjectUtil.toString( null ) );
        assertEquals( "x", ObjectUtil.toString( "x" ) );
        try
        {
            // An array type without its own handling, such as long[], is expected to throw
            // UnsupportedOperationException.
            ObjectUtil.toString( new long[] { 1L } );
            fail();
        }
        catch ( UnsupportedOperationException expected )
        {
        }
    }

    @Test
    public void affirmsThrowWithNamedMessages()
    {
        ObjectUtil.affirmNotNull( "x", "value" );
        ObjectUtil.affirmNotZero( "n", 1 );
        ObjectUtil.affirmNotZero( 1L );
        // Named checks report "name is null" or "name is 0", unnamed ones "null value" or "0
        // value", with an L after a long zero.
        assertAffirmFails( "x is null", () -> ObjectUtil.affirmNotNull( "x", null ) );
        assertAffirmFails( "null value", () -> ObjectUtil.affirmNotNull( null ) );
        assertAffirmFails( "n is 0", () -> ObjectUtil.affirmNotZero( "n", 0 ) );
        assertAffirmFails( "0 value", () -> ObjectUtil.affirmNotZero( 0 ) );
        assertAffirmFails( "n is 0L", () -> ObjectUtil.affirmNotZero( "n", 0L ) );
        assertAffirmFails( "0L value", () -> ObjectUtil.affirmNotZero( 0L ) );
    }

    /**
     * fail throws an AssertionError, which the catch below does not take, so a check that throws
     * nothing fails the test with the expected message.
     */
    private static void assertAffirmFails( String message, Runnable affirm )
    {
        try
        {
            affirm.run();
            fail( message );
        }
        catch ( IllegalArgumentException e )
        {
            assertEquals( message, e.getMessage() );
        }
    }

    @Test
    public void equalsSizeAndNonNull()
    {
        // Two nulls are equal, and distinct string instances with equal text are equal.
        assertTrue( ObjectUtil.equals( null, null ) );
        assertTrue( ObjectUtil.equals( "a", new String( "a" ) ) );
        assertFalse( ObjectUtil.equals( null, "a" ) );
        assertFalse( ObjectUtil.equals( "a", null ) );
        // null and a single object count as 1, a collection or array by its element count; long[]
        // is expected to throw.
        assertEquals( 1, ObjectUtil.size( null ) );
        assertEquals( 1, ObjectUtil.size( "abc" ) );
        assertEquals( 2, ObjectUtil.size( Arrays.asList( 1, 2 ) ) );
        assertEquals( 3, ObjectUtil.size( new String[3] ) );
        assertEquals( 2, ObjectUtil.size( new int[2] ) );
        assertEquals( 4, ObjectUtil.size( new double[4] ) );
        try
        {
            ObjectUtil.size( new long[1] );
            fail();
        }
        catch ( UnsupportedOperationException expected )
        {
        }
        // nonNull equals any non-null value and not null.
        assertTrue( ObjectUtil.nonNull.equals( "x" ) );
        assertFalse( ObjectUtil.nonNull.equals( null ) );
    }

    @SuppressWarnings( "deprecation" )
    @Test
    public void touchLeavesItsArgumentAlone()
    {
        StringBuffer sb = new StringBuffer( "kept" );
        ObjectUtil.touch( sb );
        ObjectUtil.touch( 5 );
        // The buffer still reading "kept" shows touch changed nothing.
        assertEquals( "kept", sb.toString() );
    }
}
