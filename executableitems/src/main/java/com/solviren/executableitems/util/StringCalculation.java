/*
 * Checks a number against a condition written as a string, such as "<=5" or ">2.5", and tests
 * whether a string has that form. Both methods remove spaces first, then test operator prefixes in
 * the same order, two-character operators before their one-character prefixes, and parse the rest
 * as a double; any parse failure gives false.
 */
package com.solviren.executableitems.util;

public class StringCalculation {

    public static boolean calculation(String s, double number){
        // Removing spaces makes "<= 5" match like "<=5"; a null string throws here, outside the
        // try blocks.
        s = s.replaceAll(" ", "");
        // This runs before the single "<" case, which would also match "<=5" but then fail to
        // parse "=5".
        if(s.startsWith("<=") || s.startsWith("=<") ){
            try{
                return number <= Double.valueOf(s.substring(2, s.length()));
            } catch (Exception e){
                return false;
            }
        }else if(s.startsWith("<")){
            try{
                return number < Double.valueOf(s.substring(1, s.length()));
            } catch (Exception e){
                return false;
            }  
        }else if(s.startsWith(">=") || s.startsWith("=>") ){
            try{
                return number >= Double.valueOf(s.substring(2, s.length()));
            } catch (Exception e){
                return false;
            } 
        }else if(s.startsWith(">")){
            try{
                return number > Double.valueOf(s.substring(1, s.length()));
            } catch (Exception e){
                return false;
            }   
        }else if(s.startsWith("==")){
            try{
                return number == Double.valueOf(s.substring(2, s.length()));
            } catch (Exception e){
                return false;
            }
        }else if(s.startsWith("=")){
            try{
                return number == Double.valueOf(s.substring(1, s.length()));
            } catch (Exception e){
                return false;
            }
        }else{
            // No operator: the value is treated as a minimum
            try{
                // calculation("10", 12) is true because 12 >= 10; Double.valueOf also accepts
                // forms like "1e3" or "NaN", and a NaN bound makes the comparison false.
                return number >= Double.valueOf(s);
            } catch (Exception e){
                return false;
            }
        }
    }

    /**
     * Uses the same branches and parsing as calculation and returns true exactly when
     * calculation's parse would succeed, so a malformed condition can be told apart from one that
     * evaluates false.
     */
    public static boolean isStringCalculation(String s){
        s = s.replaceAll(" ", "");
        if(s.startsWith("<=") || s.startsWith("=<") ){
            try{
                Double.valueOf(s.substring(2, s.length()));
                return true;
            } catch (Exception e){
                return false;
            }
        }else if(s.startsWith("<")){
            try{
                Double.valueOf(s.substring(1, s.length()));
                return true;
            } catch (Exception e){
                return false;
            }  
        }else if(s.startsWith(">=") || s.startsWith("=>") ){
            try{
                Double.valueOf(s.substring(2, s.length()));
                return true;
            } catch (Exception e){
                return false;
            } 
        }else if(s.startsWith(">")){
            try{
                Double.valueOf(s.substring(1, s.length()));
                return true;
            } catch (Exception e){
                return false;
            }   
        }else if(s.startsWith("==")){
            try{
                Double.valueOf(s.substring(2, s.length()));
                return true;
            } catch (Exception e){
                return false;
            }
        }else if(s.startsWith("=")){
            try{
                Double.valueOf(s.substring(1, s.length()));
                return true;
            } catch (Exception e){
                return false;
            }
        }else{
            try{
                // An empty or space-only string fails to parse and returns false.
                Double.valueOf(s);
                return true;
            } catch (Exception e){
                return false;
            }
        }
    }

}
