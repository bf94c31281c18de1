/*
 * Sends an HTTP POST whose outcome no caller sees. RunPOST starts an anonymous AsyncTask that
 * writes the parameter string as the raw request body to the URL, closes the body, then reads the
 * status code. doInBackground yields "1" on HTTP 200 and "" on any exception, but onPostExecute
 * only logs. The call therefore returns before the request runs and reports nothing back.
 */
package us.garnevo.cubesolution.MyLib;

import android.os.AsyncTask;
import android.util.Log;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static us.garnevo.cubesolution.MyLib.MyApp.gTag;

public class Comm {

    public static void RunPOST(String pURLIn, String pParams) {

        // The task reads pURLIn and pParams from the enclosing method; the arguments passed to
        // execute are not read.
        AsyncTask<String, String, String> pTask = new AsyncTask<String, String, String>() {

            // Stays null when the status is not 200 and nothing throws, so doInBackground then
            // returns null.
            String sRetVal;


            @Override
            protected void onPreExecute() {
                Log.d(gTag, "onPreExecute");

            }

            @Override
            protected String doInBackground(String... params) {
                publishProgress("Sleeping..."); // Calls onProgressUpdate()

                try {
                    URL url = new URL(pURLIn);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setDoOutput(true);
                    DataOutputStream wr;

                    Log.d(gTag, "Sending POST to: " + pURLIn);
                    Log.d(gTag, "POST Params: " + pParams);

                    try
                    {
                        wr = new DataOutputStream(httpURLConnection.getOutputStream());

                        // writeBytes keeps only the low byte of each char, so pParams goes out
                        // unchanged only when it is ASCII.
                        wr.writeBytes(pParams);
                        wr.flush();
                        wr.close();
                    }
                    catch (Exception e)
                    {
                        Log.d(gTag, e.getMessage());
                        sRetVal = "";
                        return "";
                    }

                    if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        sRetVal = "1";
                    }
                    httpURLConnection.disconnect();

                } catch (Exception e) {
                    Log.d(gTag, "doInBackground Error: " + e.getMessage());
                    sRetVal = "";

                }
                return sRetVal;
            }

            @Override
            protected void onProgressUpdate(String... text) {
                Log.d(gTag, "onProgressUpdate");

            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(gTag, "onPostExecute");
            }

        };

        pTask.execute(pURLIn, pParams);

    }



}
