/*
 * Wraps a TextProcessor, acting as its event sink and, unless another object is given, as its
 * function library. formatString passes a string to the processor's config. Each event callback
 * passes its arguments unchanged to the listener, or drops them when there is none.
 */
package RalteZo;

public class SearchEngineAdapter implements TextProcessorEvents{
    /**
     * Made once in the constructor and reused for every formatString call.
     */
    private TextProcessor engine=null;
    private TextProcessorListener listener=null;
    /**
     * Both shorter constructors chain to the full one with null, so the adapter can be built with
     * no listener at all.
     */
    public SearchEngineAdapter(){
        this(null);
    }
    public SearchEngineAdapter(TextProcessorListener listener){
        this(listener,null);
    }
    public SearchEngineAdapter(TextProcessorListener listener,Object functionLibraryClass){
        this.listener=listener;
        try{
            engine=new TextProcessor(this,(functionLibraryClass==null)?this:functionLibraryClass);
            // Defaults are set while initializing is true, and the flag is cleared afterwards;
            // overwrite, case sensitivity and whitespace trimming start off.
            engine.initializing=true;
            engine.setOverwrite(false);
            engine.setCaseSensitive(false);
            engine.setTrimWhitespace(false);
        }catch(ComponentException ex){
            // A processor that cannot be built or set up is reported, not left null or half set.
            throw new ComponentRuntimeException(ex);
        }
        engine.initializing=false;
    }
    public String formatString(String str){
        try{
            return engine.config(str);
        }catch(ComponentException ex){
            // Rethrown unchecked, as in the constructor, so callers need no throws clause.
            throw new ComponentRuntimeException(ex);
        }
    }
    /**
     * Each callback from here down checks listener itself, so a null listener turns every event
     * into a no-op.
     */
    @Override
    public void onItemStart(String string1,String string2,int intVal,String string4){
        if(listener!=null){
            listener.onItemStart(string1,string2,intVal,string4);
        }
    }
    @Override
    public void onField(String record,String name,String value){
        if(listener!=null){
            listener.onField(record,name,value);
        }
    }
    @Override
    public void onComplete(){
        if(listener!=null){
            listener.onComplete();
        }
    }
    @Override
    public void onItemEnd(String string1,String string2,int intVal,String string4){
        if(listener!=null){
            listener.onItemEnd(string1, string2,intVal,string4);
        }
    }
    @Override
    public void onError(int code,String message){
        if(listener!=null){
            listener.onError(code,message);
        }
    }
    @Override
    public void onHeader(String string1,String string2){
        if(listener!=null){
            listener.onHeader(string1,string2);
        }
    }
    @Override
    public void onRecordStart(String string1, String string2, String string3, String string4){
        if(listener!=null){
            listener.onRecordStart(string1,string2,string3,string4);
        }
    }
    @Override
    public void onAttribute(String string1,String string2,String string3){
        if(listener!=null){
            listener.onAttribute(string1,string2,string3);
        }
    }
    @Override
    public void onReference(String string1,String string2,String string3){
        if(listener!=null){
            listener.onReference(string1,string2,string3);
        }
    }
    @Override
    public void onText(String string){
        if(listener!=null){
            listener.onText(string);
        }
    }
    @Override
    public void onRecordEnd(String string1,String string2,String string3,String string4){
        if(listener!=null){
            listener.onRecordEnd(string1,string2,string3,string4);
        }
    }
    /**
     * All eight arguments are passed on in their original order.
     */
    @Override
    public void onStatus(int intVal1,String string2,int intVal3,String string4,String string5,String string6,String string7,int intVal8){
        if(listener!=null){
            listener.onStatus(intVal1,string2,intVal3,string4,string5,string6,string7,intVal8);
        }
    }
}
