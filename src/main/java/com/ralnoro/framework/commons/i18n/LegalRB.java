package com.ralnoro.framework.commons.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Access to the legal text resource bundle, LegalResources.properties in this package.
 * <p>
 * A missing key throws java.util.MissingResourceException, as ResourceBundle does.
 */
public final class LegalRB
{
    /**
     * Base name of the bundle. It differs from this class's name, which ResourceBundle would find first.
     */
    private static final String BUNDLE = "com.ralnoro.framework.commons.i18n.LegalResources";

    /**
     * Get a string in the default locale.
     * 
     * @param key of the string
     * @return the localized string
     */
    public static String getString( String key )
    {
        return getString( key, Locale.getDefault() );
    }

    /**
     * Get a string in the given locale, or the base text when the locale has no translation.
     * 
     * @param key of the string
     * @param locale requested
     * @return the localized string
     */
    public static String getString( String key, Locale locale )
    {
        return ResourceBundle.getBundle( BUNDLE, locale ).getString( key );
    }

    /**
     * Format the pattern stored under the key with MessageFormat.
     * 
     * @param key of the pattern
     * @param locale requested
     * @param args to insert into the pattern
     * @return the formatted string
     */
    public static String formatString( String key, Locale locale, Object[] args )
    {
        return new MessageFormat( getString( key, locale ), locale ).format( args );
    }

    /**
     * No instantiation!
     */
    private LegalRB()
    {
    }

}
