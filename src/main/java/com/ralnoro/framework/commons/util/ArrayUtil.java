package com.ralnoro.framework.commons.util;

/**
 * Utility methods for arrays. The callers add any surrounding brackets themselves.
 */
public final class ArrayUtil
{

    /**
     * Appends the elements of an Object array, separated by the delimiter.
     * 
     * @param sb The buffer to add to.
     * @param array The elements to append.
     * @param delimiter The text placed between two elements.
     */
    public static void toString( StringBuffer sb, Object[] array, String delimiter )
    {
        for ( int i = 0; ( i < array.length ); i++ )
        {
            if ( i > 0 )
            {
                sb.append( delimiter );
            }
            sb.append( array[ i ] );
        }
    }

    /**
     * Appends the elements of an int array, separated by the delimiter.
     * 
     * @param sb The buffer to add to.
     * @param array The elements to append.
     * @param delimiter The text placed between two elements.
     */
    public static void toString( StringBuffer sb, int[] array, String delimiter )
    {
        for ( int i = 0; ( i < array.length ); i++ )
        {
            if ( i > 0 )
            {
                sb.append( delimiter );
            }
            sb.append( array[ i ] );
        }
    }

    /**
     * No instantiation!
     */
    private ArrayUtil()
    {
    }

}
