package com.ralnoro.framework.commons.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mime type mapping utility. Extensions are transformed to lower case when used.
 */
public final class MimeTypeMapper
{
    /** Mapping of filename endings ( no _period_ delimiter ) to mime type. */
    private static Map< String, String > extensionToMime = new HashMap< String, String >();

    /** Mapping of mime type to filename ending (excludes the delimiting _period_). */
    private static Map< String, String > mimeToExtension = new HashMap< String, String >();

    /** Mapping of mime type to the image name presented in the UI. */
    private static Map< String, String > mimeToImage = new HashMap< String, String >();

    private static final Logger logger = LogManager.getLogger( MimeTypeMapper.class );

    /**
     * The lookups never return this value; callers must fall back to it themselves.
     */
    private static final String DEFAULT_TYPE = "application/octet-stream";

    // Load the class-loader accessible files into memory
    static
    {
        try
        {
            // Runs once at class load. An IOException is logged and swallowed, leaving the maps
            // with whatever was read before the failure, so lookups then return null rather than
            // throwing.
            loadMap();
        }
        catch ( IOException ioe )
        {
            logger.fatal( "Failed to load mime type map: " + ioe, ioe );
        }
    }

    /** No instantiation. */
    private MimeTypeMapper()
    {
    }

    /**
     * Get the mime type from a given filename. This uses the extension after the last period as the lookup key.
     * <p>
     * Note: if there is no file extension, will return null.
     *
     * @param fileName Filename to process.
     * @return Matching mime type; null if there is no extension.
     */
    public static String getMimeType( String fileName )
    {
        // Only the text after the last period is used: "archive.tar.gz" looks up "gz", and "name."
        // looks up an empty extension. A null name throws NullPointerException.
        int index = fileName.lastIndexOf( "." );
        if ( index < 0 )
        {
            return null;
        }
        String ext = fileName.substring( index + 1 );
        return getMimeTypeFromExtension( ext );
    }

    /**
     * Get the mime type that corresponds to the given extension. This is case-insensitive.
     *
     * @param ext File extension, expected to not include the preceding .
     * @return The corresponding mime type; null if no match is found.
     */
    public static String getMimeTypeFromExtension( String ext )
    {
        // The extension is lower-cased before lookup, so "PDF" and "pdf" find the same entry.
        ext = ext.toLowerCase();
        return extensionToMime.get( ext );
    }

    /**
     * Get the file extension corresponding to the provided mime type. There is a 1:1 mapping from extension to mime
     * type, but the same does not hold the other way around. The passed in type is lower cased before the lookup.
     * Expect a return value to not include the stop, but is otherwise the canonical mime type to extension mapping.
     *
     * @param mimeType Mime type to process.
     * @return The extension that corresponds to the mime type. Null if no such mapping exists.
     */
    public static String getExtension( String mimeType )
    {
        mimeType = mimeType.toLowerCase();
        return mimeToExtension.get( mimeType );
    }

    /**
     * Get the representative image that corresponds to the provided mime type.
     *
     * @param mimeType Mime type to process.
     * @return The corresponding image. Defaults to "DocTypeDocument.gif" if the mimetype is not known.
     */
    public static String getImage( String mimeType )
    {
        // Unlike the other lookups, the key is not lower-cased, so it must match the case written
        // in mimeimages.txt.
        String image = mimeToImage.get( mimeType );
        if ( null == image )
        {
            image = "DocTypeDocument.gif";
        }
        return image;
    }

    /**
     * Default mime type String. Could be used as a default value when mime type information is unknown.
     *
     * @return Default mime type value
     */
    public static String getDefaultMimeType()
    {
        return DEFAULT_TYPE;
    }

    /**
     * Set up a classloader-accessible 1:N repetitive table mapping mimetypes to extensions.
     * <p>
     * There are two kinds of line: <br>
     * <i>comments</i>, which begin with <code>#</code>.<br>
     * <i>non-comments</i>, which begin with the mimetype, delimited by space or tab, followed by N file extensions,
     * each delimited by space or tab.
     * <p>
     * A fine example:
     *
     * <pre>
     *  application/pdf   pdf
     *  application/msword doc dot 
     *  text/plain        txt htm
     * </pre>
     *
     * @throws IOException If the basic file can not be accessed.
     */
    private static void loadMap()
            throws IOException
    {
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;

        ClassLoader loader = MimeTypeMapper.class.getClassLoader();
        // Every META-INF/mimetypes.txt on the class path is read, in class loader order. A later
        // line for the same key replaces the earlier entry in either map.
        Enumeration< URL > resources = loader.getResources( "META-INF/mimetypes.txt" );
        while ( resources.hasMoreElements() )
        {
            try
            {
                is = resources.nextElement().openStream();

                isReader = new InputStreamReader( is );
                reader = new BufferedReader( isReader );
                String next;
                while ( null != ( next = reader.readLine() ) )
                {
                    // Only a '#' in the first column marks a comment.
                    if ( next.startsWith( "#" ) )
                    {
                        continue;
                    }

                    StringTokenizer tokens = new StringTokenizer( next );
                    // A blank line, or a type with nothing after it, maps nothing.
                    if ( tokens.countTokens() < 2 )
                    {
                        continue;
                    }
                    String mime = tokens.nextToken();

                    // The first extension on a line becomes the reverse mapping for its type;
                    // "application/msword doc dot" maps the type back to "doc".
                    String ext = tokens.nextToken().toLowerCase();
                    extensionToMime.put( ext, mime );
                    mimeToExtension.put( mime, ext ); // do not lower case this value!

                    while ( tokens.hasMoreTokens() )
                    {
                        String token = tokens.nextToken();
                        if ( 0 == token.length() )
                        {
                            continue;
                        }
                        extensionToMime.put( token.toLowerCase(), mime );
                    }
                }
            }
            finally
            {
                if ( null != reader )
                {
                    // Closing the reader also closes the wrapped reader and stream.
                    reader.close();
                }
            }
        }

        // Each image file line is a type followed by an image name. Tokens after the second are
        // ignored, and later files override earlier ones for the same type.
        resources = loader.getResources( "META-INF/mimeimages.txt" );
        while ( resources.hasMoreElements() )
        {
            try
            {
                is = resources.nextElement().openStream();

                isReader = new InputStreamReader( is );
                reader = new BufferedReader( isReader );
                String next;
                while ( null != ( next = reader.readLine() ) )
                {
                    if ( next.startsWith( "#" ) )
                    {
                        continue;
                    }

                    StringTokenizer tokens = new StringTokenizer( next );
                    // A blank line, or a type with nothing after it, maps nothing.
                    if ( tokens.countTokens() < 2 )
                    {
                        continue;
                    }
                    String mime = tokens.nextToken();

                    String image = tokens.nextToken();
                    mimeToImage.put( mime, image );
                }
            }
            finally
            {
                if ( null != reader )
                {
                    reader.close();
                }
            }
        }
    }
}
