package RalteZo;

class HandlerFactory
{
    static Handler createHandler(int type)
    {
        switch (type)
        {
        	// Types 91 to 93 get a stream handler. Any other value gets the default handler.
        	case 93:
        	case 92:
            case 91:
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
