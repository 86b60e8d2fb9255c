package com.ixrofen.framework.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a line on a separator, ignoring separators found between two delimiter chars. The
 * delimiters are kept in the tokens and empty fields are kept; an empty line gives no token.
 */
public class ExtendedStringTokenizer {

    private List tokens = new ArrayList();
    private int index = 0;

    /**
     * @param delimiter the quote char, or (char)0 for none
     */
    public ExtendedStringTokenizer( String s, char separator, char delimiter ) {
        if ( s.length() == 0 ) {
            return;
        }
        StringBuffer current = new StringBuffer();
        boolean quoted = false;
        for ( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            if ( delimiter != 0 && c == delimiter ) {
                quoted = !quoted;
                current.append( c );
            } else if ( c == separator && !quoted ) {
                tokens.add( current.toString() );
                current.setLength( 0 );
            } else {
                current.append( c );
            }
        }
        tokens.add( current.toString() );
    }

    public int countTokens() {
        return tokens.size() - index;
    }

    public boolean hasMoreTokens() {
        return index < tokens.size();
    }

    public String nextToken() {
        return ( String )tokens.get( index++ );
    }

}
