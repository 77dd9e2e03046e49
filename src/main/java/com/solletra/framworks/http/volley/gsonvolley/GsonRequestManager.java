/*
 * Wraps Volley GET and POST requests so that a caller gets either a Gson-parsed object or an error
 * message through one callback interface, keyed by an int tag, with an optional local cache in
 * CacheDao. get and post pick a path from the network state and refreshLevel: NET_ONLY uses only
 * the network, CACHE_ONLY only reads the cache, and any other value serves a cache entry younger
 * than refreshLevel or else falls back to the network. Every successful network response is
 * written back to the cache under an id built from the tag and the parameters, and every cache
 * read must rebuild that same id to find it. The tag is also attached to each queued Volley
 * request.
 */
package com.solletra.framworks.http.volley.gsonvolley;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.db.entity.CacheEntity;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class GsonRequestManager {

    /**
     * Receives every outcome; on a cache hit successResponse runs synchronously inside get or
     * post, otherwise it runs later from a Volley listener.
     */
    private GsonRequestInterface mGsonRequestInterface;
    /**
     * One Gson instance both serialises responses into the cache and parses them back, so both
     * directions use the same default mapping.
     */
    private Gson gson = new Gson();

    /**
     * Millisecond spans compared against a cache entry's age: DAY_LEVEL is 3,600,000 × 12 =
     * 43,200,000 ms (12 hours), so MONTH_LEVEL is 360 hours and HALF_YEAR_LEVEL is 2,160 hours.
     */
    public class HttpCacheInterval {
        public static final long HOUR_LEVEL = 3600 * 1000;      // 1小时
        public static final long DAY_LEVEL = HOUR_LEVEL * 12;  // 12小时
        public static final long MONTH_LEVEL = DAY_LEVEL * 30;  // 一个月
        public static final long HALF_YEAR_LEVEL = MONTH_LEVEL * 6;
        public static final long MINUTE_LEVEL = 1000 * 60 * 5;  // 5分钟
        /**
         * get and post test CACHE_ONLY and NET_ONLY by equality; any other value acts as the
         * maximum age of a usable cache entry.
         */
        public static final long CACHE_ONLY = Long.MAX_VALUE;   // 只使用缓存
        public static final long NET_ONLY = 0;                  // 只使用网络
    }

    /**
     * successResponse is generic per call, so the implementer has to use the tag to know which
     * class was requested before casting.
     */
    public interface GsonRequestInterface {
        public <T> void successResponse(T t, int tag);

        public void errorResonse(String errorMsg, int tag);
    }

    public GsonRequestManager(GsonRequestInterface mGsonRequestInterface) {
        this.mGsonRequestInterface = mGsonRequestInterface;
    }


    /**
     * Plain GET that never reads the cache, although a successful response still writes the cache
     * entry.
     */
    public <T> void get(String url, List<String> listParams, Map<String, String> mapParams, final int tag, final Class<T> clazz) {
    	get(url, listParams, mapParams, tag, clazz, HttpCacheInterval.NET_ONLY);
    }
    
    /**
     * 网络请求get
     *
     * @param url           请求url
     * @param listParams    路径参数 - 可以为空
     * @param mapParams     可选参数 - 可以为空
     * @param tag           tag用于区分取消请求
     * @param clazz         gson装在模型
     * @param refreshLevel  缓存有效时长
     */
    public <T> void get(String url, List<String> listParams, Map<String, String> mapParams, final int tag, final Class<T> clazz, long refreshLevel) {

    	// Offline, any level other than NET_ONLY reads the cache with no age check, so even an
    	// entry older than refreshLevel is delivered; offline with NET_ONLY reports an error and
    	// sends nothing.
    	if (Tools.isNetworkUnavailable(BaseApplication.getInstance())) {
    		// 无网络状态
    		if (refreshLevel != HttpCacheInterval.NET_ONLY) {
    			requestCacheNoNet(listParams, mapParams, tag, clazz);
    		} else {
    			mGsonRequestInterface.errorResonse("请检查网络", tag);
    		}
    	} else {
    		// 有网络
    		if (refreshLevel == HttpCacheInterval.NET_ONLY) {
    			// 直接请求网络
    			requestDataFromNet(url, listParams, mapParams, tag, clazz);
    		} else if (refreshLevel == HttpCacheInterval.CACHE_ONLY) {
    			// 只取缓存，不请求网络
    			requestCacheNoNet(listParams, mapParams, tag, clazz);
    		} else {
    			// 先请求缓存，如果缓存不存在或者过期，则请求网络
    			if (!requestDataFromCache(listParams, mapParams, tag, clazz, refreshLevel)) {
    				// The network is asked only when the cache had no row, no timestamp, an entry
    				// too old, or threw SQLException; a fresh hit has already called
    				// successResponse.
    				requestDataFromNet(url, listParams, mapParams, tag, clazz);
    			}
    		}
    	}
    }

    /**
     * POST counterpart of the short get, with refreshLevel fixed to NET_ONLY.
     */
    public <T> void post(String url, Map<String, String> paramsMap, int tag, Class<T> clazz) {
    	post(url, paramsMap, tag, clazz, HttpCacheInterval.NET_ONLY);
    }
    
    /**
     * 网络请求post
     *
     * @param url           请求url
     * @param paramsMap     post参数
     * @param tag           tag在这里有两个作用 -
     *                      tag 取消请求
     *                      tag 作为id 存储数据到本地库
     * @param clazz         gson转化模型
     */
    public <T> void post(String url, Map<String, String> paramsMap, int tag, Class<T> clazz, long refreshLevel) {
    	
    	// Same decision tree as get, but the cache id comes only from the tag and the map values.
    	if (Tools.isNetworkUnavailable(BaseApplication.getInstance())) {
    		// 无网络状态
    		if (refreshLevel != HttpCacheInterval.NET_ONLY) {
    			requestCacheNoNet(paramsMap, tag, clazz);
    		} else {
    			mGsonRequestInterface.errorResonse("请检查网络", tag);
    		}
    	} else {
    		// 有网络
    		if (refreshLevel == HttpCacheInterval.NET_ONLY) {
    			// 直接请求网络
    			requestDataFromNet(url, paramsMap, tag, clazz);
    		} else if (refreshLevel == HttpCacheInterval.CACHE_ONLY) {
    			// 只取缓存，不请求网络
    			requestCacheNoNet(paramsMap, tag, clazz);
    		} else {
    			// 先请求缓存，如果缓存不存在或者过期，则请求网络
    			if (!requestDataFromCache(paramsMap, tag, clazz, refreshLevel)) {
    				requestDataFromNet(url, paramsMap, tag, clazz);
    			}
    		}
    	}
    }


    /*******************************网络请求*****************************************/
    
    /**
     * 网络请求，post请求
     * @param url
     * @param paramsMap
     * @param tag
     * @param clazz
     */
    private <T> void requestDataFromNet(final String url, final Map<String, String> paramsMap, final int tag, final Class<T> clazz) {
    	
        // 发起请求
        GsonRequest<T> request = new GsonRequest<>(Request.Method.POST, url, paramsMap, clazz, 
        		new Response.Listener<T>() {
        				@Override
        				public void onResponse(T response) {
        		        // The caller is notified before the cache write, so a failing cache still
        		        // lets the response reach the caller; the write itself only logs
        		        // SQLException.
        		        mGsonRequestInterface.successResponse(response, tag);
        		        // 设置缓存
        		        // 转换id
        		        String id = String.valueOf(tag);
        		        // The cache id is the tag followed by each map value in iteration order,
        		        // each after a "|", with keys omitted; for example, tag 7 with {"uid":"42"}
        		        // gives "7|42", and tag 74 with {"uid":"2"} gives "74|2". All
        		        // six places that build ids must stay identical, or reads will miss
        		        // writes.
        		        if (paramsMap != null) {
        		            // The id follows keySet iteration order, so a read only hits when its
        		            // map iterates in the same order as the one used for the write.
        		            for (String key : paramsMap.keySet()) {
        		            	// Leaving the token out keeps the id unchanged when only the token
        		            	// differs between calls.
        		            	if(!"csrfmiddlewaretoken".equals(key)) {
        		            		// Keys are not part of the id, so {"a":"1"} and {"b":"1"}
        		            		// share an entry under one tag; a null value adds the text
        		            		// "null", so tag 5 with {"page":null} gives "5|null".
        		            		id += "|" + paramsMap.get(key);
        		            	}
        		            }
        		        }
        		        // 创建数据对象
        		        CacheEntity cacheEntity = new CacheEntity(id, gson.toJson(response));
        		        // 获取DAO
        		        CacheDao cacheDao = null;
        		        try {
        		            // A new CacheDao is opened for each response; if its constructor
        		            // throws, the cache write is skipped.
        		            cacheDao = new CacheDao(BaseApplication.getInstance());
        		        } catch (SQLException e) {
        		            e.printStackTrace();
        		        }
        		        // 创建或者更新数据
        		        if (cacheDao != null) {
        		            try {
        		                // Writes under the same id that the cache readers rebuild.
        		                cacheDao.createOrUpdate(cacheEntity);
        		            } catch (SQLException e) {
        		                e.printStackTrace();
        		            }
        		        }
        			}
        		}, new Response.ErrorListener() {
        				@Override
        				public void onErrorResponse(VolleyError error) {
        					// POST failures report a fixed message, while the GET path passes
        					// Volley's own message, which can be null.
        					mGsonRequestInterface.errorResonse("数据请求失败", tag);
        				}
        		});
        // With the tag set, RequestQueue.cancelAll(tag) can drop this request, and a cancelled
        // Volley request delivers neither listener.
        request.setTag(tag);
        BaseApplication.getRequestQueue().add(request);
    }
   
    /**
     * 网络请求，get请求
     * @param url
     * @param listParams
     * @param mapParams
     * @param tag
     * @param clazz
     */
    private <T> void requestDataFromNet(final String url, final List<String> listParams, final Map<String, String> mapParams, final int tag, final Class<T> clazz) {
    	// 发起请求
    	GsonRequest<T> request = new GsonRequest<>(generateGetUrl(url, listParams, mapParams), clazz, 
    			new Response.Listener<T>() {
    					@Override
    					public void onResponse(T response) {
    		        mGsonRequestInterface.successResponse(response, tag);
    		        // 设置缓存
    		        // 转换id
    		        String id = String.valueOf(tag);
    		        // Path parameters come first in the id, then map values: tag 3, list
    		        // ["12","a"] and map {"page":"2"} give "3|12|a|2".
    		        if (listParams != null) {
    		            // Path values enter the id in list order, before any map values.
    		            for (String param : listParams) {
    		                id += "|" + param;
    		            }
    		        }
    		        // Map values join the id even when empty, while generateGetUrl drops empty
    		        // values from the URL: tag 3 with {"q":""} stores id "3|" for a URL with no q
    		        // parameter.
    		        if (mapParams != null) {
    		            for (String key : mapParams.keySet()) {
    		            	if (!"csrfmiddlewaretoken".equals(key)) {
    		            		id += "|" + mapParams.get(key);
    		            	}
    		            }
    		        }
    		        // 创建数据对象
    		        CacheEntity cacheEntity = new CacheEntity(id, gson.toJson(response));
    		        // 获取DAO
    		        CacheDao cacheDao = null;
    		        try {
    		            cacheDao = new CacheDao(BaseApplication.getInstance());
    		        } catch (SQLException e) {
    		            e.printStackTrace();
    		        }
    		        // 创建或者更新数据
    		        if (cacheDao != null) {
    		            try {
    		                cacheDao.createOrUpdate(cacheEntity);
    		            } catch (SQLException e) {
    		                e.printStackTrace();
    		            }
    		        }
    		    }
    		}, new Response.ErrorListener() {
    					@Override
    					public void onErrorResponse(VolleyError error) {
    						// Unlike the POST path, this passes Volley's message through, so the
    						// caller may receive null here.
    						mGsonRequestInterface.errorResonse(error.getMessage(), tag);
    					}
    		});
        request.setTag(tag);
        BaseApplication.getRequestQueue().add(request);
    }

    /**
     * 从缓存中读取数据，get请求
     * 如果存在并且没有过期，则返回true
     * 不存在或者过期，返回false
     * @param listParams
     * @param mapParams
     * @param tag
     * @param clazz
     * @return
     */
    private <T> boolean requestDataFromCache(List<String> listParams, Map<String, String> mapParams, int tag, Class<T> clazz, long refreshLevel) {
    	// 转换id
        String id = String.valueOf(tag);
        // Rebuilds the id that the GET success listener wrote: list values first, then map values
        // without the token.
        if (listParams != null) {
            for (String param : listParams) {
                id += "|" + param;
            }
        }
        if (mapParams != null) {
            for (String key : mapParams.keySet()) {
            	if(!"csrfmiddlewaretoken".equals(key)) {
            		id += "|" + mapParams.get(key);
            	}
            }
        }
        
        // 从数据库中取出数据，判断是否直接调用缓存
        CacheDao cacheDao = null;
        try {
            cacheDao = new CacheDao(BaseApplication.getInstance());
			// A missing row comes back as null and falls through to return false.
			CacheEntity cacheEntity = cacheDao.queryForId(id);
			if (cacheEntity != null) {
				String updatedTime = cacheEntity.getUpdatedTime();
	            // An empty timestamp counts as a miss, so the caller then goes to the network.
	            if (!TextUtils.isEmpty(updatedTime)) {
	            	// The stored text must be a millisecond timestamp comparable with
	            	// System.currentTimeMillis(); for example, stored 1,000,000 with now 1,300,000
	            	// gives an age of 300,000 ms.
	            	Long timeSpan = System.currentTimeMillis() - Long.parseLong(updatedTime);
	            	// Strictly less than: the 300,000 ms age above is stale under MINUTE_LEVEL
	            	// (300,000 ms), because equal counts as expired.
	            	if (timeSpan < refreshLevel) {
		                String jsonStr = cacheEntity.getJsonStr();
		                T readObject = gson.fromJson(jsonStr, clazz);
		                // A hit is delivered synchronously, before get returns, and the true
		                // result stops the network fallback.
		                mGsonRequestInterface.successResponse(readObject, tag);
		                return true;
	            	}
	            }
			}
            
       } catch (SQLException e) {
            // A database error is logged and treated as a miss, so get falls back to the network.
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 从缓存中读取数据，post请求
     * 如果存在并且没有过期，则返回true
     * 不存在或者过期，返回false
     * @param paramsMap
     * @param tag
     * @param clazz
     * @return
     */
    private <T> boolean requestDataFromCache(Map<String, String> paramsMap, int tag, Class<T> clazz, long refreshLevel) {
    	// 转换id
        String id = String.valueOf(tag);
        // Must match the POST success listener's id: the tag, then each non-token map value.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
            	if(!"csrfmiddlewaretoken".equals(key)) {
            		id += "|" + paramsMap.get(key);
            	}
            }
        }
        
        // 从数据库中取出数据，判断是否直接调用缓存
        CacheDao cacheDao = null;
        try {
            cacheDao = new CacheDao(BaseApplication.getInstance());
			CacheEntity cacheEntity = cacheDao.queryForId(id);
			if (cacheEntity != null) {
				String updatedTime = cacheEntity.getUpdatedTime();
	            if (!TextUtils.isEmpty(updatedTime)) {
	            	Long timeSpan = System.currentTimeMillis() - Long.parseLong(updatedTime);
	            	if (timeSpan < refreshLevel) {
		                String jsonStr = cacheEntity.getJsonStr();
		                T readObject = gson.fromJson(jsonStr, clazz);
		                mGsonRequestInterface.successResponse(readObject, tag);
		                return true;
	            	}
	            }
			}
            
       } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    
    /*******************************无网络时缓存*****************************************/

    /**
     * 从缓存中读请求 get
     * @param listParams
     * @param mapParams
     * @param tag
     * @param clazz
     */
    private <T> void requestCacheNoNet(List<String> listParams, Map<String, String> mapParams, int tag, Class<T> clazz) {
    	// 转换id
        String id = String.valueOf(tag);
        // Builds the same id as the GET writer, but the read that follows applies no age check, so
        // any stored entry is delivered however old.
        if (listParams != null) {
            for (String param : listParams) {
                id += "|" + param;
            }
        }
        if (mapParams != null) {
            for (String key : mapParams.keySet()) {
            	if (!"csrfmiddlewaretoken".equals(key)) {
            		id += "|" + mapParams.get(key);
            	}
            }
        }
        // 取出数据
        CacheDao cacheDao = null;
        try {
            cacheDao = new CacheDao(BaseApplication.getInstance());
            CacheEntity cacheEntity = cacheDao.queryForId(id);
            // A missing row and a database error give the same message, so the caller cannot tell
            // them apart.
            if (cacheEntity == null) {
                mGsonRequestInterface.errorResonse("暂无数据", tag);
            } else {
                String jsonStr = cacheEntity.getJsonStr();
                T readObject = gson.fromJson(jsonStr, clazz);
                mGsonRequestInterface.successResponse(readObject, tag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // After logging, the caller is still notified, so a database error also ends in a
            // callback.
            mGsonRequestInterface.errorResonse("暂无数据", tag);
        }
    }
    
    /**
     * 从缓存中读请求 post
     * @param paramsMap
     * @param tag
     * @param clazz
     */
    private <T> void requestCacheNoNet(Map<String, String> paramsMap, int tag, Class<T> clazz) {
    	// 转换id
        String id = String.valueOf(tag);
        // POST variant: the id is the tag plus the non-token map values, and any stored entry is
        // delivered whatever its age.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
            	if (!"csrfmiddlewaretoken".equals(key)) {
            		id += "|" + paramsMap.get(key);
            	}
            }
        }
        // 取出数据
        CacheDao cacheDao = null;
        try {
            cacheDao = new CacheDao(BaseApplication.getInstance());
            CacheEntity cacheEntity = cacheDao.queryForId(id);
            if (cacheEntity == null) {
                mGsonRequestInterface.errorResonse("暂无数据", tag);
            } else {
                String jsonStr = cacheEntity.getJsonStr();
                T readObject = gson.fromJson(jsonStr, clazz);
                mGsonRequestInterface.successResponse(readObject, tag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            mGsonRequestInterface.errorResonse("暂无数据", tag);
        }
    }
    

    
    /**
     * 拼接get请求链接
     * @param url
     * @param listParams
     * @param mapParams
     * @return
     */
    private String generateGetUrl(String url, List<String> listParams, Map<String, String> mapParams) {
        StringBuilder sb = new StringBuilder();
        // 连接url
        sb.append(url);
        // 添加路径参数
        if (listParams != null && listParams.size() != 0) {
            // Each path value is followed by a slash, so the path part always ends in '/'; path
            // values are appended as given, while query values are encoded.
            sb.append("/");
            for (String param : listParams) {
                sb.append(param + "/");
            }
        }
        // 添加GET参数
        if (mapParams != null && mapParams.size() != 0) {
            sb.append("?");
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                String key = entry.getKey();
                try {
                    // 对输入的参数进行UTF-8编码
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        // A null or empty value is skipped entirely, key included.
                        continue;
                    } else {
                        // URLEncoder does form encoding, turning a space into '+'; keys are
                        // appended without encoding.
                        value = URLEncoder.encode(value, "UTF-8");
                    }
                    sb.append(key + "=" + value + "&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            int length = sb.length();
            // Removes the last character: normally the trailing '&', but the '?' itself when every
            // value was skipped, so {"q":""} yields the bare path.
            sb.delete(length - 1, length);
        }
        return sb.toString();
    }
    
    /**
     * 拼接get请求链接
     * @param url
     * @param params
     * @return
     */
    private String generateGetUrl(String url, Map<String, String> params) {
        // Joins the entries with "&&" and trims the last two characters, so {"a":"1"} gives url +
        // "?a=1"; null or empty params return an empty string rather than the url, and values are
        // not encoded.
        StringBuilder sb = new StringBuilder();
        // 添加GET参数
        if (params != null && params.size() != 0) {
        	sb.append(url + "?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "&&");
            }
            int length = sb.length();
            sb.delete(length - 2, length);
        }
        return sb.toString();
    }
}
