/*
 * Checks MimeTypeMapper lookups in both directions, the image picked for a type, and the default
 * type.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MimeTypeMapperTest
{
    @Test
    public void looksUpShippedTypes()
    {
        // "Report.PDF" finding application/pdf shows the extension match ignores case.
        assertEquals( "application/pdf", MimeTypeMapper.getMimeType( "Report.PDF" ) );
        assertEquals( "image/jpeg", MimeTypeMapper.getMimeTypeFromExtension( "jpeg" ) );
        // A name with no extension and an unknown extension both give null.
        assertNull( MimeTypeMapper.getMimeType( "README" ) );
        assertNull( MimeTypeMapper.getMimeType( "data.nosuchext" ) );
        // The reverse lookup ignores case in the type.
        assertEquals( "doc", MimeTypeMapper.getExtension( "Application/MSWord" ) );
        assertEquals( "DocTypePDF.gif", MimeTypeMapper.getImage( "application/pdf" ) );
        assertEquals( "DocTypeDocument.gif", MimeTypeMapper.getImage( "application/x-unknown" ) );
        assertEquals( "application/octet-stream", MimeTypeMapper.getDefaultMimeType() );
    }

    @Test
    public void skipsBlankAndTypeOnlyLinesInTestMappingFiles()
    {
        assertEquals( "application/x-ralnoro-note", MimeTypeMapper.getMimeTypeFromExtension( "rnote" ) );
        // The test type gets the same fallback image as an unknown type.
        assertEquals( "DocTypeDocument.gif", MimeTypeMapper.getImage( "application/x-ralnoro-note" ) );
    }
}
