/*
 * Receiver that DoCommCallback calls on the UI thread with the caller tag and the reply.
 */
package us.garnevo.cubesolution.MyLib;

public interface CommCallbackInterface {
    public void DoCommCallback(String Caller, String Result);
}
