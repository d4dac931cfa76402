package com.ralnoro.framework.commons.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Class to add utility methods for dealing with java.lang.Object base class.
 * <p>
 * toString() deals with the special case of an Object[] and an int[]. toString(StringBuffer) calls
 * ArrayUtil.toString() for only these array types. You can add code here for other array types as well.
 * <p>
 * size() returns the length of an array or the size of the collection. Again, only limited array types are
 * provided for in this method.
 * 
 */
public final class ObjectUtil
{

    /**
     * Acts as a matcher when used as the receiver: nonNull.equals(x) is true for every non-null x.
     * The reverse, x.equals(nonNull), depends on x's own equals.
     */
    public static final Object nonNull = new Object()
    {

        @Override
        public boolean equals( Object that )
        {
            return ( null != that );
        }

    };

    /**
     * Touch a variable so it doesn't throw an "is never read" warning.
     */
    @Deprecated
    public static void touch( Object o )
    {
        // Assigning to a parameter has no effect for the caller. These methods only mark the
        // argument as read.
        o = ( null == o ? o : o );
    }
    @Deprecated
    public static void touch( int x )
    {
        x = ( 0 == x ? 0 : 0 );
    }
    @Deprecated
    public static void touch( short x )
    {
        x = (short) ( 0 == x ? 0 : 0 );
    }
    @Deprecated
    public static void touch( double x )
    {
        x = ( 0.0 == x ? 0 : 0 );
    }
    @Deprecated
    public static void touch( long x )
    {
        x = ( 0L == x ? 0L : 0L );
    }
    @Deprecated
    public static void touch( boolean x )
    {
        x = ( x ? false : false );
    }
    
    /**
     * 
     * Print all the fields in an Object using reflection
     * 
     * @param o - the object being investigated, may be null
     * @return - the object's details in a StringBuffer
     */
    public static StringBuffer dump( Object o )
    {
        return dump( o, null, false, null );
    }

    /**
     * Print all the fields in an Object using reflection.
     * 
     * @param o - the object being investigated, may be null
     * @param order - array of Strings to specify particular order for certain field names
     * @return - the object's details in a StringBuffer
     */
    public static StringBuffer dump( Object o, String[] order )
    {
        return dump( o, order, false, null );
    }

    /**
     * Print all the fields in an Object using reflection.
     * 
     * @param o - the object being investigated
     * @param order - array of Strings to specify particular order for certain field names
     * @param includeStatics - true if static fields should be dumped as well
     * @param sb - StringBuffer to append data to, could be null which will cause one to be created
     * @return - the object's details in a StringBuffer
     */
    public static StringBuffer dump( Object o, String[] order, boolean includeStatics, StringBuffer sb )
    {
        if ( null == sb )
        {
            sb = new StringBuffer();
        }

        if ( null == o )
        {
            sb.append(o);
            return sb;
        }

        Object val;
        HashMap< String, Object > map = new HashMap< String, Object >();
        Field[] fields;

        // Walks from the runtime class up to Object. Fields are keyed by simple name; a superclass
        // field with the same name as a subclass field is keyed by its class's simple name and its
        // own, e.g. Base.name, so neither value is lost.
        for ( Class clazz = o.getClass(); ( null != clazz ); clazz = clazz.getSuperclass() )
        {
            fields = clazz.getDeclaredFields();
            for ( int i = 0; ( i < fields.length ); i++ )
            {
                Field f = fields[ i ];
                if ( ( !Modifier.isStatic( f.getModifiers() ) ) || includeStatics )
                {
                    String key = f.getName();
                    try
                    {
                        // Any failure here, including access refused by the runtime, is recorded
                        // as the placeholder string rather than aborting the dump.
                        f.setAccessible( true );
                        val = f.get( o );
                    }
                    catch ( Exception x )
                    {
                        val = "<reflection error!>";
                    }
                    map.put( map.containsKey( key ) ? clazz.getSimpleName() + "." + key : key, val );
                }
            }
        }

        boolean delimit = false;
        if ( null != order )
        {
            for ( int i = 0; ( i < order.length ); i++ )
            {
                // Named fields come first, in the given order, and unknown names are skipped. A
                // named field whose value is null is printed here too.
                if ( map.containsKey( order[ i ] ) )
                {
                    val = map.remove( order[ i ] );
                    delimit = ObjectUtil.delimit( delimit, sb );
                    append( order[ i ], val, sb );
                }
            }
        }

        // The remaining fields follow in HashMap iteration order, which is not defined.
        for ( Iterator itr = map.entrySet().iterator(); ( itr.hasNext() ); )
        {
            Map.Entry e = (Map.Entry) itr.next();
            delimit = ObjectUtil.delimit( delimit, sb );
            append( e.getKey(), e.getValue(), sb );
        }

        return sb;
    }

    /**
     * Append a delimiter onto the StringBuffer if needed, flag is rediculous but readable.
     */
    private static boolean delimit( boolean delimit, StringBuffer sb )
    {
        // Always returns true, so every append after the first is preceded by ", ".
        if ( delimit )
        {
            sb.append( ", " );
        }
        return true;
    }

    /**
     * Append a value to the String buffer, wrapping it in quotes if it is not a Number
     */
    private static void append( Object o, StringBuffer sb )
    {
        // Only Number values go unquoted, giving count=3 and name="abc"; a null value prints as
        // "null" in quotes.
        if ( o instanceof Number )
        {
            sb.append( o );
        }
        else
        {
            sb.append( '"' ).append( o ).append( '"' );
        }
    }

    /**
     * Append the key value pairs to the String buffer, wrapping the value in quotes if it is not a Number
     */
    private static void append( Object key, Object val, StringBuffer sb )
    {
        sb.append( key ).append( '=' );
        append( val, sb );
    }

    /**
     * Asserts (with an appropriate exception) that an argument is not null.
     * 
     * @param name The name of the parameter being checked
     * @param o The object to check
     * @throws IllegalArgumentException If the object is null
     */
    public static void affirmNotNull( String name, Object o )
    {
        if ( null == o )
        {
            // A null name only changes the message; the exception is thrown either way.
            if ( null == name )
            {
                throw new IllegalArgumentException( "null value" );
            }
            else
            {
                throw new IllegalArgumentException( name + " is null" );
            }
        }
    }

    /**
     * Asserts (with an appropriate exception) that an argument is not 0.
     * 
     * @param x The value to check
     * @param name The name of the parameter being checked
     * @throws IllegalArgumentException If the object is 0
     */
    public static void affirmNotZero( String name, long x )
    {
        if ( 0L == x )
        {
            if ( null == name )
            {
                throw new IllegalArgumentException( "0L value" );
            }
            else
            {
                throw new IllegalArgumentException( name + " is 0L" );
            }
        }
    }

    /**
     * Asserts (with an appropriate exception) that an argument is not 0.
     * 
     * @param x The value to check
     * @throws IllegalArgumentException If the object is 0
     */
    public static void affirmNotZero( long x )
    {
        affirmNotZero( null, x );
    }

    /**
     * Asserts (with an appropriate exception) that an argument is not 0.
     * 
     * @param name The name of the parameter being checked
     * @param x The value to check
     * @throws IllegalArgumentException If the object is 0
     */
    public static void affirmNotZero( String name, int x )
    {
        if ( 0 == x )
        {
            if ( null == name )
            {
                throw new IllegalArgumentException( "0 value" );
            }
            else
            {
                throw new IllegalArgumentException( name + " is 0" );
            }
        }
    }

    /**
     * Asserts (with an appropriate exception) that an argument is not 0.
     * 
     * @param x The value to check
     * @throws IllegalArgumentException If the object is 0
     */
    public static void affirmNotZero( int x )
    {
        affirmNotZero( null, x );
    }

    /**
     * Asserts an argument is not null
     * 
     * @param o Arg to be checked for nullness
     * @throws IllegalArgumentException If the object is null
     */
    public static void affirmNotNull( Object o )
    {
        ObjectUtil.affirmNotNull( null, o );
    }

    /**
     * Returns the array, or object, in a string.
     * 
     * @param o Either an Object[] or int[] array, an object (default to java.lang.Object toString()), or null.
     * @return The string version of the arg: either null; Object.toString() for non arrays; ArrayUtil.toString for
     *         arrays.
     */
    public static String toString( Object o )
    {
        StringBuffer sb = new StringBuffer();
        toString( sb, o );
        return ( sb.toString() );
    }

    /**
     * Appends a string version of the array (or object arg) to the provided string buffer.
     * 
     * @param o Either an Object[] or int[] array, an object (default to java.lang.Object toString()), or null.
     * @param sb The buffer to add to.
     */
    public static void toString( StringBuffer sb, Object o )
    {
        if ( null == o )
        {
            sb.append( o );
        }
        else
        {
            Class c = o.getClass();
            // Arrays of any reference type and int[] are bracketed and joined with ", ". Other
            // primitive arrays throw UnsupportedOperationException.
            if ( c.isArray() )
            {
                sb.append( '[' );

                if ( Object[].class.isAssignableFrom( c ) )
                {
                    ArrayUtil.toString( sb, (Object[]) o, ", " );
                }
                else if ( int[].class.isAssignableFrom( c ) )
                {
                    ArrayUtil.toString( sb, (int[]) o, ", " );
                }
                else
                {
                    throw new UnsupportedOperationException( "please add support for this array type" );
                }
                sb.append( ']' );
            }
            else
            {
                sb.append( o );
            }
        }
    }

    /**
     * Compares two objects for equality, allowing both to be null values
     * 
     * @param a Object to compare
     * @param b Other object to compare
     * @return true if they are both null, or if a.equals( b ) returns true, otherwise false.
     */
    public static boolean equals( Object a, Object b )
    {
        // The identity check also covers both arguments being null. For a non-null a the result
        // depends on a.equals(b), so equals(a, b) and equals(b, a) can differ.
        if ( a == b )
        {
            return true;
        }
        if ( null != a )
        {
            return ( a.equals( b ) );
        }
        else
        {
            return ( null == b );
        }
    }

    /**
     * For an array, this will return its length. For a collection, this will return its size. For every other
     * object, this will return 1 (even scalar values and null).
     * 
     * @param o Object to check size on.
     * @return null=1; Object[].length; int[].length; double[].length; Collection.size; otherwise 1.
     */
    public static int size( Object o )
    {
        // Null counts as one element, like any scalar that is not a collection.
        if ( null == o )
        {
            return 1;
        }

        if ( o instanceof Collection )
        {
            return ( (Collection) o ).size();
        }

        Class c = o.getClass();
        if ( !c.isArray() )
        {
            return 1;
        }

        c = c.getComponentType();
        // This is true for every reference component type, so String[] and int[][] both take the
        // Object[] cast. Primitive arrays other than int and double throw.
        if ( Object.class.isAssignableFrom( c ) )
        {
            return ( (Object[]) o ).length;
        }
        if ( int.class.isAssignableFrom( c ) )
        {
            return ( (int[]) o ).length;
        }
        if ( double.class.isAssignableFrom( c ) )
        {
            return ( (double[]) o ).length;
        }
        else
        {
            throw new UnsupportedOperationException( "please add support for arrays of type: " + c );
        }
    }

    /**
     * No instantiation!
     */
    private ObjectUtil()
    {
    }

}
