/*
 * Wraps a DataProcessor, acting as its event sink and, unless another object is given, as its
 * function library. transform passes a line to the processor's config, and progress and message
 * events go on to the listener.
 */
package RalteZo;

public class ProgressListenerAdapter implements DataProcessorEvents{
    private DataProcessor engine=null;
    private DataProcessorListener listener=null;
    public ProgressListenerAdapter(){
        this(null);
    }
    public ProgressListenerAdapter(DataProcessorListener listener){
        this(listener,null);
    }
    public ProgressListenerAdapter(DataProcessorListener listener,Object functionLibraryClass){
        this.listener=listener;
        try{
            // Defaults are set while initializing is true, and the flag is cleared afterwards.
            // Key, salt, IV and file settings start empty, and hex output, overwrite and auto
            // reset start off.
            engine=new DataProcessor(this,(functionLibraryClass==null)?this:functionLibraryClass);
            engine.initializing=true;
            engine.setOverwrite(false);
            engine.setKeyPassword("");
            engine.setSaltBytes(new byte[0]);
            engine.setKeyBytes(new byte[0]);
            engine.setIvBytes(new byte[0]);
            engine.setInputFile("");
            engine.setOutputFile("");
            engine.setUseHex(false);
            engine.setAutoReset(false);
        }catch(ComponentException ex){}
        engine.initializing=false;
    }
    public String transform(String inputLine){
        try{
            return engine.config(inputLine);
        }catch(ComponentException ex){
            throw new ComponentRuntimeException(ex);
        }
    }
    @Override
    public void onMessage(int type,String message){
        if(listener!=null){
            listener.onMessage(type,message);
        }
    }
    @Override
    public void onProgress(long count,int percent){
        if(listener!=null){
            listener.onProgress(count,percent);
        }
    }
}
