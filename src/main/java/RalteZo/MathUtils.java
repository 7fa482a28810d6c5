/*
 * Static number helpers: parsing that reports failure through its return value, random values,
 * rounding and flooring to a number of digits, angle conversion, and methods that throw formatted
 * cast errors.
 */
package RalteZo;

import java.util.Random;

public class MathUtils{
    /**
     * Any exception, including one from a null string or an empty output array, gives false and
     * leaves output unchanged; the same holds for the int and float versions.
     */
    public static boolean tryParseDouble(String value,double[] output){
        boolean success=false;
        try{
            output[0]=Double.parseDouble(value);
            success=true;
        }catch(Exception e){}
        return(success);
    }
    public static boolean tryParseInt(String value,int[] output){
        boolean success=false;
        try{
            output[0]=Integer.parseInt(value);
            success=true;
        }catch(Exception e){}
        return(success);
    }
    public static boolean tryParseFloat(String value,float[] output){
        boolean success=false;
        try{
            output[0]=Float.parseFloat(value);
            success=true;
        }catch(Exception e){}
        return(success);
    }
    public static double randomDouble(){
        // One generator serves every call, so calls close together still give unrelated values.
        return Math.random();
    }
    /**
     * A new generator is made per call, so the same seed always gives the same value.
     */
    public static double randomSeeded(long seed){
        Random r=new Random(seed);
        return r.nextDouble();
    }
    /**
     * Positive digits round to that many decimals; negative digits round to tens, hundreds and so
     * on. roundTo(2, 3.14159) gives 3.14 and roundTo(-2, 1234) gives 1200.
     */
    public static double roundTo(int digits,double val){
        if(digits==0){
            return round(val);
        }else if(digits>0){
            double multiplier=Math.pow(10.0,digits);
            return round(val*multiplier)/multiplier;
        }else{//digits<0
            digits=Math.abs(digits);
            double multiplier=Math.pow(10.0,digits);
            return round(val/multiplier)*multiplier;
        }
    }
    /**
     * Halves round away from zero: 2.5 gives 3 and -2.5 gives -3, where Math.round gives -2 for
     * -2.5.
     */
    public static double round(double val) {
        double rval = Math.floor(Math.abs(val)+0.5);
        return ((val < 0) ? -1 : 1) * rval;
    }
    public static double ceiling(double val) {
        return Math.ceil(val);
    }
    /**
     * Uses the same scaling as roundTo but floors, so results go toward negative infinity:
     * floorTo(1, 2.37) gives 2.3 and floorTo(-1, -15) gives -20.
     */
    public static double floorTo(int digits,double val){
        if(digits==0){
            return Math.floor(val);
        }else if(digits>0){
            double multiplier=Math.pow(10.0,digits);
            return Math.floor(val*multiplier)/multiplier;
        }else{//digits<0
            digits=Math.abs(digits);
            double multiplier=Math.pow(10.0,digits);
            return Math.floor(val/multiplier)*multiplier;
        }
    }
    public static double toDegrees(double val){
        // toDegrees(Math.PI) gives about 180.
        return val*57.29577951308232;
    }
    public static double toRadians(double val){
        return val*0.017453292519943295;
    }
    /**
     * Each fail method always throws and never returns normally; val is passed as the argument for
     * {0}.
     */
    public static void failCastToFloat(String commandname,String val) throws EngineException{
        throw ErrorFactory.create(commandname,"Unable to cast [{0}] to a float.",new Object[]{val});
    }
    public static void failCastToInt(String commandname,String val) throws EngineException{
        throw ErrorFactory.create(commandname,"Unable to cast [{0}] to an integer.",new Object[]{val});
    }
    public static void failCastToNumber(String commandname,String val) throws EngineException{
        throw ErrorFactory.create(commandname,"Unable to cast [{0}] to number.",new Object[]{val});
    }
    public static void failPositiveArg(String commandname,String val) throws EngineException{
        throw ErrorFactory.create(commandname,"This argument requires a positive number. Provided: [{0}].",new Object[]{val});
    }
    public static long toLong(double d){
        // The cast drops the fraction toward zero, maps NaN to 0 and clamps out-of-range values to
        // the long limits: 2.9 gives 2 and -2.9 gives -2.
        return (long) d;
    }
}
