package com.fenrivo.master2025.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Holds one GET or POST request. Every get* method executes it again and returns null on a non-200
 * status or an I/O error.
 */
public class HttpConnector 
{	
	// 로그 표시용 태그
	public static final String LOG_TAG = "HTTPConnector Class";	
	
	// 요청 타입
	public static final String REQUEST_TYPE_GET = "GET";
	/**
	 * Any type other than "GET", after trimming and upper-casing, produces a POST.
	 */
	public static final String REQUEST_TYPE_POST = "POST";
	
	// 매개변수 인코딩 필요, 필요 없음 
	public static final boolean ENCODING_YES = true;
	public static final boolean ENCODING_NO = false;
	
	// isPostRequest 기본 값 false (GET)
	private boolean isPostRequest = false;
	// 연결 타임아웃...
	private int timeoutConnection = 3000;
    // 소켓 유지 타임아웃...
	private int timeoutSocket = 5000;
    
    private HttpClient httpClient;
    private HttpParams httpParams;
    private HttpContext localContext;
    
    private HttpGet httpGet;
    private HttpPost httpPost;
    
    private HttpResponse serverResponse;
    
    /**
     * 서버 요청용 클라이언트 객체 생성 및 초기화 (기본 생성자는 금지)
     * 
     * @param url	- 요청 URL
     * @param type	- 요청 유형 (GET, POST)
     */
    public HttpConnector(String url, String type)
	{
		// 클라이언트 생성
		this.httpClient = new DefaultHttpClient();
		
		// 요청시 생성될 컨텍스트 생성
		this.localContext = new BasicHttpContext();
		
		// 'GET' 요청시
		if(type.trim().toUpperCase().equals(REQUEST_TYPE_GET))
		{
			// 'GET' HTTP 요청 객체 생성
			this.httpGet = new HttpGet(url); 
		}
		// 그 외에는 'POST' 요청
		else
		{
			// 'POST' HTTP 요청 객체 생성
			this.httpPost = new HttpPost(url);
			// Only one of httpGet and httpPost is set; isPostRequest decides which one every later
			// call uses.
			this.isPostRequest = true;
		}
		
		// 매개변수 생성 및 초기화
		this.httpParams = new BasicHttpParams(); 
		// Milliseconds: 3 seconds to connect and 5 seconds waiting for data.
		HttpConnectionParams.setConnectionTimeout(this.httpParams, this.timeoutConnection);
		HttpConnectionParams.setSoTimeout(this.httpParams, this.timeoutSocket);
	}
	
	/**
	 * 서버 요청용 클라이언트에 헤더 추가
	 * 
	 * @param hmap  - 헤더 이름-값으로 구성된 해시맵
	 */
	public void addHeader(HashMap<String, String> hmap)
	{
		// 주어진 매개변수에서 이름을 키 변수로 사용
		for(String key : hmap.keySet())
		{
			// 주어진 매개변수에서 값 추출
			String hval = hmap.get(key);
			
			// 'POST' 요청시
			if(this.isPostRequest)
			{
				// addHeader appends, so a repeated name sends a second header rather than
				// replacing the first.
				this.httpPost.addHeader(key, hval);
			}
			// 'GET' 요청시
			else
			{
				this.httpGet.addHeader(key, hval);
			}
		}
	}
	
	/**
	 * 서버 요청용 클라이언트에 헤더 추가
	 * 
	 * @param hname	- 헤더 이름
	 * @param hval	- 헤더 값
	 */
	public void addHeader(String hname, String hval)
	{
		// 'POST' 요청시
		if(this.isPostRequest)
		{
			this.httpPost.addHeader(hname, hval);
		}
		// 'GET' 요청시
		else
		{
			this.httpGet.addHeader(hname, hval);
		}
	}
	
	/**
	 * 서버 요청용 클라이언트에 매개변수 추가
	 * 
	 * @param pname	- 매개변수 이름
	 * @param pval	- 매개변수 값
	 * @param isEcoding	- 매개변수 인코딩 필요 여부
	 */
	public boolean addParameter(String pname, String pval, boolean isEcoding)
	{
		// 인코딩이 필요하면 
		if(isEcoding)
		{
			// If encoding fails, the raw value is stored.
			try
			{
				// 매개변수를 UTF-8으로 인코딩
				pval = URLEncoder.encode(pval, "UTF-8");
			}
			catch (UnsupportedEncodingException ex)
			{
				Log.e(LOG_TAG, "paramValue 인코딩 실패!");
				Log.e(LOG_TAG, ex.getMessage());		
			}
		}
        
		// 매개변수 설정
		this.httpParams.setParameter(pname, pval);
		// Parameters share this HttpParams with the timeouts set in the constructor, so a
		// parameter with the same name replaces them.
		Log.d(LOG_TAG, "Parameter value that was set : " + this.httpParams.getParameter(pname));

        // Always true; an encoding failure is only logged.
        return true; 
	}
	
	/**
	 * 서버 요청용 클라이언트에 추가된 매개변수 제거
	 * 
	 * @param pname	- 매개변수 이름
	 * @return	true 매개변수가 삭제되면, 그렇지 않으면 false
	 */
	public boolean removeParameter(String pname)
	{
		// False when no parameter with that name was set.
		return this.httpParams.removeParameter(pname);
	}
	
	/**
	 * 서버 요청 시작 메소드, 결과 반환
	 * 
	 * @return	요청 결과 데이터
	 */
	public HttpResponse getServerResponse()
	{	
		try
		{	
			// 'POST' 요청 시 
			if(this.isPostRequest)
			{
				// 설정된 매개변수 로딩
				this.httpPost.setParams(this.httpParams);
				
                // 'POST' 요청을 실행하고 응답을 반환한다.
				this.serverResponse = this.httpClient.execute(httpPost, localContext);
			}
			// 'GET' 요청 시 
			else
			{
				// Params are attached at each execution, so parameters added after a call apply to
				// the next one.
				this.httpGet.setParams(this.httpParams);
				
				// 'GET' 요청을 실행하고 응답을 반환한다.
				this.serverResponse = this.httpClient.execute(httpGet, localContext);
			}
			
			// HTTP 열결에 성공하였다면 소켓 접속이 제대로 되었다는 의미. 
			int statusCode = this.serverResponse.getStatusLine().getStatusCode();
			// Every status other than 200, including other 2xx codes, returns null. serverResponse
			// still keeps that response.
			if(statusCode != HttpStatus.SC_OK)
			{
				Log.e(LOG_TAG, "Http 접속 실패! --> CODE : "+statusCode);
				return null;
			}
			
			return this.serverResponse;
        }
		catch (ClientProtocolException ex)
		{ 	
			// Every failure returns null, so callers cannot tell a bad status from a network
			// error.
			Log.e(LOG_TAG, "Error executing HTTP request : " + ex.getLocalizedMessage());
			return null;
        }
		
		catch (UnknownHostException ex)
		{
			Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }
        catch (SocketTimeoutException ex)
        {
        	Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }
        catch (SocketException e)
        {
        	Log.e(LOG_TAG, "Error when calling postData : " + e.getLocalizedMessage());        	
  			return null;
		}
		catch (IOException ex)
		{
			// Must stay last, because the exceptions caught above are all subclasses of
			// IOException.
			Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }    
	}
	
	/**
	 * 서버 요청 시작 메소드, 응답 결과 중 컨텐츠 스트림 반환
	 * 
	 * @return	요청 결과 데이터
	 */
	public InputStream getContentStream()
	{	
		try
		{	
			// 'POST' 요청 시 
			if(this.isPostRequest)
			{
				// 설정된 매개변수 로딩
				this.httpPost.setParams(this.httpParams);
				
                // 'POST' 요청을 실행하고 응답을 반환한다.
				this.serverResponse = this.httpClient.execute(httpPost, localContext);
			}
			// 'GET' 요청 시 
			else
			{
				this.httpGet.setParams(this.httpParams);
				
				// 'GET' 요청을 실행하고 응답을 반환한다.
				this.serverResponse = this.httpClient.execute(httpGet, localContext);
			}
			
			// HTTP 열결에 성공하였다면 소켓 접속이 제대로 되었다는 의미. 
			int statusCode = this.serverResponse.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK)
			{
				Log.e(LOG_TAG, "Http 접속 실패! --> CODE : "+statusCode);
				return null;
			}
			
			// 응답 컨텐츠 스트림을 반환한다.
			InputStream serverStream = this.serverResponse.getEntity().getContent();
			
			// The caller owns this stream and must close it.
			return serverStream;
			
        } 
		catch (ClientProtocolException ex)
		{ 	
			Log.e(LOG_TAG, "Error executing HTTP request : " + ex.getLocalizedMessage());
			return null;
        }
		catch (UnknownHostException ex)
		{
			Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }
        catch (SocketTimeoutException ex)
        {
        	Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }
        catch (SocketException e)
        {
        	Log.e(LOG_TAG, "Error when calling postData : " + e.getLocalizedMessage());        	
  			return null;
		}
		catch (IOException ex)
		{
			Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }    
	}
	
	/**
	 * 서버 요청 시작 메소드, 응답 결과 중 컨텐츠 문자열 반환
	 * 
	 * @return	요청 결과 데이터
	 */
	public String getContentString()
	{	
		InputStream serverStream = null;
		// Stays empty only for an empty body; any failure returns null instead.
		String rst = "";
		try
		{	
			// 'POST' 요청 시 
			if(this.isPostRequest)
			{
				// 설정된 매개변수 로딩
				this.httpPost.setParams(this.httpParams);
				
                // 'POST' 요청을 실행하고 응답을 반환한다.
				this.serverResponse = this.httpClient.execute(httpPost, localContext);
			}
			// 'GET' 요청 시 
			else
			{
				this.httpGet.setParams(this.httpParams);
				
				// 'GET' 요청을 실행하고 응답을 반환한다.
				this.serverResponse = this.httpClient.execute(httpGet, localContext);
			}
			
			// HTTP 열결에 성공하였다면 소켓 접속이 제대로 되었다는 의미. 
			int statusCode = this.serverResponse.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK)
			{
				Log.e(LOG_TAG, "Http 접속 실패! --> CODE : "+statusCode);
				return null;
			}
			
			// 스트림으로 읽고, 'String'으로 컨버팅한다.
			serverStream = this.serverResponse.getEntity().getContent();
			
			// Each 256-byte chunk is decoded on its own with the platform default charset.
			byte[] bytes = new byte[256];
			int cbcount = 0;
			StringBuffer responseBuffer = new StringBuffer();
            while (-1 != (cbcount=serverStream.read(bytes))) {
            	responseBuffer.append(new String(bytes,0,cbcount) );
            }
            
            rst = responseBuffer.toString();
            // On the error paths the finally block does the closing.
            serverStream.close();
		} 
		catch (ClientProtocolException ex)
		{ 	
			Log.e(LOG_TAG, "Error executing HTTP request : " + ex.getLocalizedMessage());
			return null;
        }
		catch (UnknownHostException ex)
		{
			Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }
        catch (SocketTimeoutException ex)
        {
        	Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }
        catch (SocketException e)
        {
        	Log.e(LOG_TAG, "Error when calling postData : " + e.getLocalizedMessage());        	
  			return null;
		}
		catch (IOException ex)
		{
			Log.e(LOG_TAG, "Error when calling postData : " + ex.getLocalizedMessage());
			return null;
        }
		finally {
			// Runs on every path. On the early non-200 return the stream is still null.
			if(serverStream!=null){
				try {
					serverStream.close();
				} catch (IOException e) {
				};
			}
		}
		return rst;
	}
}
