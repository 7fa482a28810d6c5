/*
 * Loads classes from one file through a class loader built from the file's canonical path;
 * resources are never found.
 */
package RalteZo;

import java.io.File;
import java.io.IOException;

class FileClassProvider implements ClassProvider {
    private Interpreter interpreter;
    private ClassLoader classLoader;
    public FileClassProvider(String filename,Interpreter interpreter) throws IOException  {
        this.interpreter=interpreter;
        // A null or empty name fails with the same message as a missing file, before any File is
        // made.
        if(filename==null||filename.length()==0){throw new IOException("File does not exist.");}
        File f=new File(filename);
        if(!f.exists()){throw new IOException("File does not exist.");}
        classLoader=ClassLoaderFactory.create(f.getCanonicalPath());
    }
    @Override
    public ResourceHandle findResource(String name) throws EngineException{
    	// No resources are looked up in the file; only classes are loaded from it.
    	return null;
    }
    @Override
    public ClassHandle loadClass(String name,int options) throws EngineException{
    	ClassHandle toReturn=new ClassHandle();
        try{
        	toReturn.loadedClass=classLoader.loadClass(name);
            if(toReturn.loadedClass!=null){return toReturn;}
        }catch(ClassNotFoundException c){}
        return null;
    }
}
