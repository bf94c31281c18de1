/*
 * Runs one HTTP request per task and hands the reply text to a listener on the UI thread.
 * DoCommCallback keeps the request settings from its constructor. doInBackground sends a POST body
 * when the type is "POST" (otherwise the connection's default GET) and returns the whole reply
 * body on HTTP 200, or "" otherwise. onPostExecute cuts POST replies down to the text inside the
 * namespace-tagged string element with PMGetCleanResponse, which decodes entities through
 * PMEncodedHTMLToText. It then calls the listener with the caller tag, so one listener can tell
 * its requests apart.
 */
package us.garnevo.cubesolution.MyLib;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import static us.garnevo.cubesolution.MyLib.MyApp.gTag;

public class CommCallback {

    public static String PMGetCleanResponse(String pIn, String pXMLNS) {
        String strRet = "";

        try
        {
            // Example: pIn <string xmlns="ws.cubeservice.example">2~1</string> with pXMLNS
            // xmlns="ws.cubeservice.example"> gives 2~1. When pXMLNS is absent, iStart stays -1
            // and substring throws, as it also does when no closing tag follows; both cases end in
            // the catch and return "".
            int iStart = pIn.indexOf(pXMLNS);
            if (iStart > -1)
            {
                iStart=iStart+pXMLNS.length();
            }
            strRet = pIn.substring(iStart, pIn.indexOf("</string>", iStart));
            return PMEncodedHTMLToText(strRet);
        }
        catch (Exception e)
        {
            Log.d(gTag, "PMGetCleanResponse err:" + e.getMessage());
        }
        return strRet;
    }

    public static String PMEncodedHTMLToText(String Txt) {

        // "&amp;" is decoded last, so "&amp;lt;" ends up as "&lt;".
        Txt = Txt.replaceAll("&#39;", "'");
        Txt = Txt.replaceAll("&lt;", "<");
        Txt = Txt.replaceAll("&quot;", "\"");
        Txt = Txt.replaceAll("&gt;", ">");
        Txt = Txt.replaceAll("&amp;", "&");

        return Txt;
    }

    public static class DoCommCallback extends AsyncTask<String, String, String> {

        String sURLIn;
        String sParamsIn;
        String sType;
        String sXMLNS;

        int iTimeout;
        String sCaller;

        CommCallbackInterface pCommCallbackInterface;
        /**
         * Kept so the finally block can disconnect even when an exception is thrown after the
         * connection opens.
         */
        HttpURLConnection con;

        public DoCommCallback(String Caller, String Type, String URLIn, String ParamsIn, String XMLNS, int Timeout, CommCallbackInterface CallerListener) {
            this.sCaller = Caller;
            this.sURLIn = URLIn;
            this.sParamsIn = ParamsIn;
            this.sType = Type;
            this.sXMLNS = XMLNS;
            this.iTimeout = Timeout;
            this.pCommCallbackInterface = CallerListener;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            String strRet="";
            try {
                URL url = new URL(sURLIn);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                con = httpURLConnection;
                // iTimeout is in seconds: 2 gives 2000 ms for connecting and for each read.
                httpURLConnection.setConnectTimeout(iTimeout * 1000);
                httpURLConnection.setReadTimeout(iTimeout * 1000);
                DataOutputStream wr;

                if (sType.equals("POST"))
                {
                    httpURLConnection.setDoOutput(true);
                    Log.d(gTag, "Sending POST to: " + sURLIn);
                    Log.d(gTag, "POST Params: " + sParamsIn);

                    try {
                        wr = new DataOutputStream(httpURLConnection.getOutputStream());

                        wr.writeBytes(sParamsIn);
                        wr.flush();
                        wr.close();
                    } catch (Exception e) {
                        Log.d(gTag, e.getMessage());
                        // Returning here still runs the finally block, so the connection is
                        // disconnected.
                        return "";
                    }
                }

                if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    // readLine drops line breaks, so a multi-line reply comes back joined into one
                    // line.
                    while((line = responseStreamReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    responseStreamReader.close();
                    strRet = stringBuilder.toString();
                }


            } catch (Exception e) {
                Log.d(gTag, "doInBackground Error: " + e.getMessage());
            } finally {
                if (con != null) con.disconnect();
            }
            return strRet;
        }


        @Override
        protected void onPostExecute(String result) {
            // Only POST replies are unwrapped; other types reach the listener as the raw body.
            if (sType.equals("POST"))
            {
                result = CommCallback.PMGetCleanResponse(result, sXMLNS);
            }
            super.onPostExecute(result);
            pCommCallbackInterface.DoCommCallback(sCaller, result);
        }

    }


}
