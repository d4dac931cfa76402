import java.net.URL;
import java.time.Year;

import com.ralnoro.framework.commons.util.HttpUtil;
import com.ralnoro.framework.commons.util.MimeTypeMapper;
import com.ralnoro.framework.commons.util.SASLegalNotices;

/**
 * A caller of the library: java -cp "target/classes:target/dependency/*" examples/Example.java URL FILENAME
 */
public class Example
{
    /**
     * Prints the file name's mime type and image, the URL's content, and the legal text.
     * 
     * @param args the URL to fetch and a file name
     * @throws Exception when the URL is malformed
     */
    @SuppressWarnings( "deprecation" )
    public static void main( String[] args )
           throws Exception
    {
        String mimeType = MimeTypeMapper.getMimeType( args[ 1 ] );
        System.out.println( args[ 1 ] + ": " + mimeType + ", image " + MimeTypeMapper.getImage( mimeType ) );

        String content = HttpUtil.readUrl( new URL( args[ 0 ] ), 3, 1000, null );
        System.out.println( null == content ? "not found" : content );

        String year = String.valueOf( Year.now().getValue() );
        System.out.println( SASLegalNotices.getSingleLineCopyright( year, null ) );
        System.out.println( SASLegalNotices.getLegalStatement( year, null,
                SASLegalNotices.getAcknowledgement( SASLegalNotices.APACHE ), true ) );
    }
}
