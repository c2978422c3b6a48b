/*
 * Sends an HTTP POST with form-encoded fields on an AsyncTask worker thread and returns the
 * response text as the task result. The URL comes from the first execute() argument, while the
 * field map and an optional "token" header come from the constructor. The task returns the body
 * for HTTP 200, "error:" plus the status code for any other status, and null when any exception is
 * thrown.
 */
package net.jalvovia;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

public class PostRequestTask extends AsyncTask<String, Void, String> {

	Map<String,String> params;
	String token;
	/**
	 * A null map or token leaves its field null, so the request is sent without a body or without
	 * a token header.
	 */
	public PostRequestTask(Map<String,String> params, String token) {
		if (params != null) {
			this.params = params;
		}
		if (token != null) {
			this.token = token;
		}
	}
	
    /**
     * Lines are joined with their line breaks removed, so "a\nb" becomes "ab". An IOException
     * during the read is printed, and the text read so far is returned.
     */
    private String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Removes only one final 'x'; null, empty text and text ending in any other character come
     * back unchanged.
     */
    private static String removeTrailingX(String text) 
    {
        if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == 'x') {
           text = text.substring(0, text.length()-1);
        }
        return text;
    }  
    
    @Override
    // Sends the POST request, run in the task thread
	protected String doInBackground(String... params) {
        try {
        	// With no execute() argument this line throws, and the catch logs the exception and
        	// the task ends with null.
        	URL url = new URL(params[0]);
        	HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestMethod("POST");
            if (token != null) {
            	connection.setRequestProperty("token", token); 
            }
            // this.params is the constructor's field map, separate from the varargs that hold the
            // URL.
            if (this.params != null) {
                Iterator<String> iter = this.params.keySet().iterator();
                String param = "";
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = this.params.get(key);
                    // Only values are URL-encoded; a null value makes encode throw, so the task
                    // returns null.
                    param += key+"="+URLEncoder.encode(value, "UTF-8")+"&";
                }
                
                if (!param.isEmpty()) {
                	param = removeTrailingX(param);
                }
            	byte[] postData = param.getBytes(Charset.forName("UTF-8"));
        		// The length counts the encoded UTF-8 bytes rather than the string's characters.
        		connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
        		connection.connect();
        		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            	out.write(postData);
            	out.flush();
            	out.close();
            }
        	
        	int code = connection.getResponseCode();
        	// Only status 200 reads the body, so for example 201 and 404 yield "error:201" and
        	// "error:404".
        	if (code == HttpURLConnection.HTTP_OK) {
        		InputStream in = new BufferedInputStream(connection.getInputStream());
        		String result = readStream(in);
        		
        		return result;
        	}
        	else {
        		return "error:"+code;
        	}
        }
        catch (Exception e) {
        	// String.valueOf lets a null message be logged as text, after which the method falls
        	// through to return null.
        	Log.d("ContentValues", String.valueOf(e.getLocalizedMessage()), e);
		}
        return null;
    }
}
