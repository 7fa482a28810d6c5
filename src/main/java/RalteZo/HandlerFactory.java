/*
 * Chooses a value handler by JDBC type code: DATE, TIME and TIMESTAMP get a StreamHandler, and
 * every other type a DefaultHandler.
 */
package RalteZo;

import java.sql.Types;

class HandlerFactory
{
    static Handler createHandler(int type)
    {
        switch (type)
        {
        	case Types.TIMESTAMP:
        	case Types.TIME:
            case Types.DATE:
            {
                return new StreamHandler();
            }
            default:
            {
                return new DefaultHandler();
            }
        }
    }
}
