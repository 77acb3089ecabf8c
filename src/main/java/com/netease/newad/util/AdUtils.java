/*
 * Turns ad JSON into model objects and back, and gathers nearby Wi-Fi and cell-tower readings, all
 * through static helpers. jsonToAdItem copies each known key into an AdItem. parseJsonToAdInfo and
 * jsontoAdLocation both run it first, and parseJsonToAdInfo then hands the item to getAdInfo,
 * which wraps it in the AdInfo subclass picked by its norm_style. toJsonObject and toJsonArray go
 * the other way by reflecting over declared fields, and getDynamicBean fills a new bean from a map
 * through its setters. No method keeps shared state; each catches its own exceptions, logs them,
 * and returns null or a partly built object instead of throwing.
 */
package com.netease.newad.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.netease.newad.AdLocation;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.adinfo.BannerAdInfo;
import com.netease.newad.adinfo.BigGifAdInfo;
import com.netease.newad.adinfo.BigImageAdInfo;
import com.netease.newad.adinfo.FlippingAdInfo;
import com.netease.newad.adinfo.ImageTextAdInfo;
import com.netease.newad.adinfo.ScrollAdInfo;
import com.netease.newad.adinfo.SequenceFrameAdInfo;
import com.netease.newad.adinfo.SlideshowAdInfo;
import com.netease.newad.adinfo.TextLinkAdInfo;
import com.netease.newad.adinfo.ThreeImageAdInfo;
import com.netease.newad.adinfo.VideoAdInfo;
import com.netease.newad.bo.AdCellInfo;
import com.netease.newad.bo.AdFeedbackItem;
import com.netease.newad.bo.AdItem;
import com.netease.newad.bo.AdWifiInfo;
import com.netease.newad.bo.Comment;
import com.netease.newad.bo.RelatedActionLink;
import com.netease.newad.em.AdNormStyle;
import com.netease.newad.tool.AppLog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于广告对象的解析封装工具类
 * Class   : AdUtils.java
 */
public class AdUtils implements Serializable{
	
	/**
	 * Prefix for every log message in this class, so log lines can be traced back to the method
	 * that wrote them.
	 */
	private static final String TAG = AdUtils.class.getName();
	static final long serialVersionUID = -6355557196402981938L;

	/**
	 * 由json字符串构建AdItem广告元数据对象
	 * @param adItemJson 广告元数据json对象
	 * @return 构建处理得到的广告元数据对象
	 */
	public static AdItem jsonToAdItem(JSONObject adItemJson){
		// The item is created before any key is read. So an exception part way through, including
		// a null argument failing on toString, still returns an AdItem with the fields set so far,
		// never null.
		AdItem adItem = null;
		try {
			adItem = new AdItem();
			// The whole source JSON is kept as a string next to the parsed fields.
			adItem.setAdItemJsonStr(adItemJson.toString());
			adItem.setCategory(adItemJson.optString("category"));
			adItem.setLocation(adItemJson.optString("location"));
			// Missing numeric keys become -1 so callers can tell absent from zero. For example, an
			// object without norm_style yields getNorm_style() == -1.
			adItem.setPosition(adItemJson.optInt("position",-1));
			adItem.setNorm_style(adItemJson.optInt("norm_style",-1));
			adItem.setStyle(adItemJson.optInt("style",-1));
			adItem.setFrom(adItemJson.optInt("from",-1));
			adItem.setAdid(adItemJson.optString("adid"));
			adItem.setTitle(adItemJson.optString("title"));
			adItem.setSub_title(adItemJson.optString("sub_title"));
			adItem.setContent(adItemJson.optString("content"));
			adItem.setLive_user(adItemJson.optLong("live_user",-1));
			adItem.setLive_status(adItemJson.optString("live_status"));
			adItem.setSdkad_id(adItemJson.optString("sdkad_id"));
			// 非敏感广告协议标志参数处理
			adItem.setIs_backup(adItemJson.optInt("is_backup",2));
			adItem.setIs_sense(adItemJson.optInt("is_sense",0));
			// 反馈列表参数处理
			JSONArray feedbackListJosnObj = adItemJson.optJSONArray("feedbackList");
			// An empty feedback array is stored as null, the same as a missing one. The key_words
			// branch below keeps an empty array as an empty list.
			if(feedbackListJosnObj!=null && feedbackListJosnObj.length()>0){
				List<AdFeedbackItem> adFeedbackItemList = new ArrayList<AdFeedbackItem>();
				for(int i=0;i<feedbackListJosnObj.length();i++){
					String adFeedbackItemStr = feedbackListJosnObj.optString(i);
		 		    // Each element is read with optString, so non-string entries arrive in their
		 		    // string form before conversion.
		 		    adFeedbackItemList.add(AdFeedbackItem.builder().covertStringToIntForPropertyVoluation(adFeedbackItemStr));
		 		}
				adItem.setFeedbackList(adFeedbackItemList);
			}else{
				adItem.setFeedbackList(null);
			}
			// 构建关键字列表对象参数处理
			JSONArray key_words_array = adItemJson.optJSONArray("key_words");
			// If key_words is absent the setter is not called at all, so the item keeps whatever
			// default AdItem gives that field.
			if(key_words_array!=null){
				List<String> key_wordsJosnObj = new ArrayList<String>();
				for(int i=0;i<key_words_array.length();i++){
		 			String key_word = key_words_array.optString(i);
		 			key_wordsJosnObj.add(key_word);
		 		}
				adItem.setKey_words(key_wordsJosnObj);
			}
			// 二次验证数参数处理
		 	adItem.setValidation(adItemJson.optLong("validation",0));
		 	// 广告过期时间参数处理
		 	adItem.setExpire(adItemJson.optLong("expire",0));
		 	// 广告生命周期长度参数处理
		 	adItem.setSt(adItemJson.optLong("st",0));
		 	// 用户保护时间参数处理
		 	adItem.setUsr_protect_time(adItemJson.optLong("usr_protect_time",0));
		 	// 广告源数据json串为其附加请求时间参数处理
		 	adItem.setRequestTime(adItemJson.optLong("requestTime",0));
		 	// 广告关联平台列表参数处理
		 	JSONArray relatedActionLinksList = adItemJson.optJSONArray("relatedActionLinks");
		 	if(relatedActionLinksList!=null){
		 		List<RelatedActionLink> relatedActionLinks = new ArrayList<RelatedActionLink>();
		 		for(int i =0;i<relatedActionLinksList.length();i++){
		 			// optJSONObject yields null for elements that are not objects, and that null
		 			// is passed straight to the RelatedActionLink constructor.
		 			JSONObject relatedActionLinkJson = relatedActionLinksList.optJSONObject(i);
		 			RelatedActionLink relatedActionLink = new RelatedActionLink(relatedActionLinkJson);
		 			relatedActionLinks.add(relatedActionLink);
		 		}
		 		adItem.setRelatedActionLinks(relatedActionLinks);
		 	}
			// 拓展字段处理
		 	JSONObject ext_param_Josnobj = adItemJson.optJSONObject("ext_param");
			if(ext_param_Josnobj!=null){
				Map<String,String> ext_params = new HashMap<String,String>();
				// Every ext_param value is flattened to a string with optString, so nested objects
				// or numbers are stored as their text form.
				Iterator<String> it = ext_param_Josnobj.keys();
				while(it.hasNext()){
					String key = it.next();
					ext_params.put(key,ext_param_Josnobj.optString(key));
				}
				adItem.setExt_param(ext_params);
			}
			// 设置监测组
			JSONArray monitorItem = adItemJson.optJSONArray("monitor");
			if(monitorItem!=null){
				// The monitor and resources arrays are stored as raw JSONArray objects without
				// being parsed here.
				adItem.setAdMonitorList(monitorItem);
			}
			// 设置资源列表
			JSONArray resourcesList = adItemJson.optJSONArray("resources");
			if(resourcesList!=null){
				adItem.setResourcesItemList(resourcesList);
			}
			JSONArray constraint = adItemJson.optJSONArray("constraint");
			if(constraint!=null){
				// The array keeps the JSON length. A slot whose element is not an object stays
				// null, so callers must check each entry. For example, [{"a":1},5] gives a
				// two-slot array whose second slot is null.
				HashMap<String,String>[] hashMap = new HashMap[constraint.length()];
				for(int i =0;i<constraint.length();i++){
					JSONObject constraintJson = constraint.optJSONObject(i);
					if(constraintJson!=null) {
						HashMap<String, String> tempMap = new HashMap<String, String>();
						Iterator<String> it = constraintJson.keys();
						while (it.hasNext()) {
							String key = it.next();
							// Values are stringified, so {"w":300} is stored as the key w with the
							// value "300".
							tempMap.put(key,constraintJson.optString(key));
						}
						hashMap[i] = tempMap;
					}
				}
				adItem.setConstraint(hashMap);
			}
			JSONArray visibility = adItemJson.optJSONArray("visibility");
			if(visibility!=null){
				// Parsed the same way as constraint: one map per element, with null slots for
				// non-object elements.
				HashMap<String,String>[] hashMap = new HashMap[visibility.length()];
				for(int i =0;i<visibility.length();i++){
					JSONObject visibilityJson = visibility.optJSONObject(i);
					if(visibilityJson!=null) {
						HashMap<String, String> tempMap = new HashMap<String, String>();
						Iterator<String> it = visibilityJson.keys();
						while (it.hasNext()) {
							String key = it.next();
							tempMap.put(key,visibilityJson.optString(key));
						}
						hashMap[i] = tempMap;
					}
				}
				adItem.setVisibility(hashMap);
			}
			// 评论列表部分
			JSONObject comments_area = adItemJson.optJSONObject("comments_area");
			if(comments_area!=null){
				Comment comment = new Comment();
				comment.setTopic_id(comments_area.optString("topic_id"));
				// Missing counts default to -1.
				comment.setComments_num(comments_area.optInt("comments_num",-1));
				comment.setLike_num(comments_area.optInt("like_num",-1));
				adItem.setComments_area(comment);
			}
		}catch (Exception e){
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-jsonToAdItem方法-临时变量jsonStr-"+ String.valueOf(adItemJson)+"-Exception-",e);
		}
		return adItem;
	}
	
	/**
	 * 由json字符串构建AdLocation广告元数据对象
	 * @param adLocationJson 广告元数据json对象
	 * @return 构建处理得到的广告元数据对象
	 */
	public static AdLocation jsontoAdLocation(JSONObject adLocationJson){
		 // Stays null only if reading the outer object fails, for example when the argument itself
		 // is null.
		 AdLocation adLocation = null;
		 try {
			 // category and location come from the outer object, not from inside adItem. The
			 // AdLocation can therefore carry different values than the nested AdItem's own
			 // fields.
			 String category = adLocationJson.optString("category");
			 String location = adLocationJson.optString("location");
			 // When adItem is missing this passes null on. jsonToAdItem then returns an AdItem
			 // with no fields set rather than null.
			 JSONObject adItemJson = adLocationJson.optJSONObject("adItem");
			 AdItem adItem = AdUtils.jsonToAdItem(adItemJson);
			 adLocation = new AdLocation(adItem,category,location);
		}catch (Exception e){
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-jsontoAdLocation方法-Exception-",e);
		}
		return adLocation;
	}

	/**
	 * 由json字符串构建AdInfo广告元数据对象
	 */
	public static AdInfo parseJsonToAdInfo(JSONObject jsonObject){
		// Real data path: validation runs with fakeData false.
		return parseJsonToAdInfo(jsonObject,false);
	}

	/**
	 * 由json字符串构建AdInfo广告元数据对象
	 */
	public static AdInfo parseJsonToAdInfo(JSONObject jsonObject,boolean fakeData){
		if(jsonObject==null) return null;
		try {
			AdItem adItem = AdUtils.jsonToAdItem(jsonObject);
			AdInfo adInfo = AdUtils.getAdInfo(adItem);
			// A result is returned only when construction succeeded and the AdInfo's own
			// validation passed for the given fakeData flag. Otherwise the caller gets null and
			// cannot tell parse failure from validation failure.
			if(adInfo!=null&&adInfo.validateAdInfo(fakeData)) return adInfo;
		}catch (Exception e){
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-parseJsonToAdInfo方法-Exception-",e);
		}
		return null;
	}
	
	/**
	 * 由原始adItem构建不同样式的广告信息。此方法根据广告元数据的norm_style值，构建不同的广告信息对象
	 * @param adItem 原始广告数据对象
	 * @return 能对当前广告元数据基于行为处理的广告数据对象
	 */
	public static AdInfo getAdInfo(AdItem adItem){
		AdInfo adInfo = null;
		try{
			// The numeric norm_style read by jsonToAdItem (-1 when absent) is mapped to an enum
			// constant, and each constant picks a concrete AdInfo subclass. A null adItem throws
			// here; the catch logs it and null is returned.
			AdNormStyle adNormStyle = AdNormStyle.getAdNormStyle(adItem.getNorm_style());
			switch (adNormStyle) {
				case BigGifAdInfo:
					adInfo = new BigGifAdInfo(adItem);
					break;
				case BigImageAdInfo:
					adInfo = new BigImageAdInfo(adItem);
					break;
				case ImageTextAdInfo:
					adInfo = new ImageTextAdInfo(adItem);
					break;
				case ThreeImageAdInfo:
					adInfo = new ThreeImageAdInfo(adItem);
					break;
				case VideoAdInfo:
					adInfo = new VideoAdInfo(adItem);
					break;
				case TextLinkAdInfo:
					adInfo = new TextLinkAdInfo(adItem);
					break;
				case ScrollAdInfo:
					adInfo = new ScrollAdInfo(adItem);
					break;
				case BannerAdInfo:
					adInfo = new BannerAdInfo(adItem);
					break;
				case FlippingAdInfo:
					adInfo = new FlippingAdInfo(adItem);
					break;
				// The zooming video style reuses the plain video class.
				case VideoZoomingAdInfo:
					adInfo = new VideoAdInfo(adItem);
					break;
				case Slideshow:
					adInfo = new SlideshowAdInfo(adItem);
					break;
				case SequenceFrame:
					adInfo = new SequenceFrameAdInfo(adItem);
					break;
				default:
					// Any style without its own case falls back to the base AdInfo built from the
					// same item.
					adInfo = new AdInfo(adItem);
					break;
			}
		}catch (Exception e){
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getAdInfo方法-Exception-",e);
		}
		return adInfo;
	}

	/**
	 * 一个通用的将类对象转换为json对象的方法
	 * @param bean 待转换的对象
	 * @return 转换得到的json对象
	 */
	public static JSONObject toJsonObject(Object bean){
		if(bean==null) return null;
		JSONObject json = null;
		try{
			// getDeclaredFields covers fields declared by the bean's own class, static ones
			// included, but not inherited fields. A subclass bean therefore loses its parent's
			// properties.
			Field[] clzField = bean.getClass().getDeclaredFields();
			if(clzField!=null&&clzField.length>0){
				json = new JSONObject();
				for(Field field : clzField){
					field.setAccessible(true);
					Object obj = field.get(bean);
					String fieldName  = field.getName();
					// Boxed numbers and booleans are unboxed so the typed put overloads are used.
					// A NaN or infinite Double makes put throw, and the whole result becomes null.
					if(obj instanceof Integer){
						int value = (Integer)obj;
						json.put(fieldName,value);
					}else if(obj instanceof Long){
						long value = (Long)obj;
						json.put(fieldName,value);
					}else if(obj instanceof Double){
						double value = (Double)obj;
						json.put(fieldName,value);
					}else if(obj instanceof Boolean){
						boolean value = (Boolean) obj;
						json.put(fieldName,value);
					}else if(obj instanceof String){
						String value = (String) obj;
						json.put(fieldName,value);
					}else {
						// Null fields reach this branch, and putting null removes the key, so
						// absent values are simply left out. Other objects are stored as they are,
						// without recursive conversion.
						json.put(field.getName(),obj);
					}
				}
			}
		}catch (Exception e){
			// One failing field discards the whole object rather than returning a partial one.
			json = null;
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-toJsonObject方法-Exception-",e);
		}
		return json;
	}

	/**
	 * 一个通用的将类对象转换为json对象的方法
	 * @param list List数组对象
	 * @return 转换得到的json数组对象
	 */
	public static JSONArray toJsonArray(List<?> list){
		// An empty list returns null, not an empty array, so callers cannot tell empty input from
		// a conversion failure.
		if(list==null||list.size()==0) return null;
		JSONArray json = null;
		try{
			json = new JSONArray();

			for(Object obj : list) {
				// Elements that are already JSONObject are added untouched. Everything else goes
				// through toJsonObject, whose null result is added as it is.
				if(obj instanceof JSONObject){
					json.put(obj);
				}else{
					JSONObject tempJson = toJsonObject(obj);
					json.put(tempJson);
				}
			}
		}catch(Exception e){
			json = null;
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-toJsonArray方法-Exception-",e);
		}
		return  json;
	}

	/**
	 * 构建wifi信息列表
	 * @param context 依赖的应用上下文对象
	 * @return 构建得到的wifi信息列表
	 */
	public static List<AdWifiInfo> getWifiInfoList(Context context){
		List<AdWifiInfo> adWifiInfoList = null;
		try{
			// Scan results are only read once the fine location permission is granted. Without it
			// the method logs at info level and returns null.
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
				WifiManager wifiMan = (WifiManager) context.getSystemService(
						Context.WIFI_SERVICE);
				if(wifiMan==null){
					AppLog.e("[AD_DATAHANDLING]_#VALIDATE#_"+TAG+"-getWifiInfoList方法-无法获取wifi管理对象！");
					return adWifiInfoList;
				}
				// These are the results of the last completed scan; this method does not start a
				// new scan.
				List<ScanResult> wifiScanResultList = wifiMan.getScanResults();
				if(wifiScanResultList!=null&&wifiScanResultList.size()>0){
					List<AdWifiInfo> rawWifiInfoList = new ArrayList<>();
					for(ScanResult sr : wifiScanResultList){
						String bssid = sr.BSSID;
						String ssid = sr.SSID;
						int rssi = sr.level;
						AdWifiInfo adWifiInfo = new AdWifiInfo();
						adWifiInfo.setBssid(bssid);
						adWifiInfo.setSsid(ssid);
						adWifiInfo.setRssi(rssi);
						rawWifiInfoList.add(adWifiInfo);
					}
					// Sorting strongest-first before truncation means that, with 35 networks in
					// range, only the 20 with the highest level are kept.
					Comparator rssiComparator = new RssiComparator();
					Collections.sort(rawWifiInfoList,rssiComparator);
					// subList returns a view backed by the sorted list, not a copy.
					adWifiInfoList = (rawWifiInfoList.size()>20)?rawWifiInfoList.subList(0,20):rawWifiInfoList;
				}else{
					AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+ TAG +"-getWifiInfoList方法-未获取到wifi信息列表！");
				}
			}else{
				AppLog.i("[AD_DATAHANDLING]_#BUILD#_"+ TAG +"-getWifiInfoList方法-用户没有允许定位权限，故导致不能获取Wifi信息。");
			}
		}catch (Exception e){
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getWifiInfoList方法-Exception-",e);
		}
		return adWifiInfoList;
	}

	/**
	 * 构建基站信息
	 * 网络制式类型: 1 GSM, 2 CDMA, 3 WCDMA, 4 LTE
	 * @param context 依赖的应用上下文对象
	 * @return 构建得到的基站信息
	 */
	static public AdCellInfo getCellInfos(Context context){
		AdCellInfo adCellInfo = null;
		try{
			// This path needs only the coarse location permission, unlike the Wi-Fi scan above,
			// which checks fine location.
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
				TelephonyManager telMan = (TelephonyManager) context.getSystemService(
						Context.TELEPHONY_SERVICE);
				if(telMan==null){
					AppLog.e("[AD_DATAHANDLING]_#VALIDATE#_"+TAG+"-getCellInfos方法-无法获取电话管理对象！");
					return adCellInfo;
				}
				// Created before any cell data is read, so a device that reports no registered
				// cell still gets a non-null AdCellInfo with only defaults set.
				adCellInfo = new AdCellInfo();
				// getAllCellInfo needs API 17. Older devices fall back to the single legacy
				// getCellLocation below.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
					List<CellInfo> info = telMan.getAllCellInfo();
					if(info!=null&&info.size()>0){
						for(CellInfo cellInfo : info){
						    // Unregistered neighbour cells are skipped. Only the serving cell's
						    // identity is recorded, and the break below stops after the first
						    // registered one.
						    if(cellInfo.isRegistered()){
								if(cellInfo instanceof CellInfoGsm){
									CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
									CellIdentityGsm cellIdentityGsm = gsmCellInfo.getCellIdentity();
									adCellInfo.setCid(cellIdentityGsm.getCid());
									adCellInfo.setLac(cellIdentityGsm.getLac());
									adCellInfo.setMcc(cellIdentityGsm.getMcc());
									adCellInfo.setMnc(cellIdentityGsm.getMnc());
									adCellInfo.setType(1);
								}else if(cellInfo instanceof CellInfoLte){
									CellInfoLte lteCellInfo = (CellInfoLte) cellInfo;
									CellIdentityLte cellIdentityLte = lteCellInfo.getCellIdentity();
									// LTE fills ci, pci and tac instead of the cid and lac used by
									// GSM and WCDMA, so which fields are meaningful depends on
									// type.
									adCellInfo.setCi(cellIdentityLte.getCi());
									adCellInfo.setMcc(cellIdentityLte.getMcc());
									adCellInfo.setMnc(cellIdentityLte.getMnc());
									adCellInfo.setPci(cellIdentityLte.getPci());
									adCellInfo.setTac(cellIdentityLte.getTac());
									adCellInfo.setType(4);
								}else if(cellInfo instanceof CellInfoCdma){
									CellInfoCdma cdmaCellInfo = (CellInfoCdma) cellInfo;
									CellIdentityCdma cellIdentityCdma = cdmaCellInfo.getCellIdentity();
									adCellInfo.setBid(cellIdentityCdma.getBasestationId());
									adCellInfo.setNid(cellIdentityCdma.getNetworkId());
									adCellInfo.setSid(cellIdentityCdma.getSystemId());
									adCellInfo.setType(2);
								}else{
									// CellInfoWcdma exists only from API 18. On API 17, any
									// registered cell that is not GSM, LTE or CDMA is recorded as
									// type 3 with no identity fields.
									if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
										if(cellInfo instanceof CellInfoWcdma){
											CellInfoWcdma wcdmaCellInfo = (CellInfoWcdma) cellInfo;
											CellIdentityWcdma cellIdentityWcdma = wcdmaCellInfo.getCellIdentity();
											adCellInfo.setLac(cellIdentityWcdma.getLac());
											adCellInfo.setPsc(cellIdentityWcdma.getPsc());
											adCellInfo.setCid(cellIdentityWcdma.getCid());
											adCellInfo.setMcc(cellIdentityWcdma.getMcc());
											adCellInfo.setMnc(cellIdentityWcdma.getMnc());
											adCellInfo.setType(3);
										}else{
											// A newer cell type that matches no branch leaves type
											// unset, but the loop still breaks after this first
											// registered cell.
											AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getCellInfos方法-高版本中没有匹配的网络制式！");
										}
									}else{
										adCellInfo.setType(3);
									}
								}
								// 只取第一个已注册的基站
								break;
							}
						}
					}else{
						AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getCellInfos方法-未获取到相关基站信息！");
					}
				}else{
					// The legacy API gives only one location with no MCC or MNC, so those fields
					// stay unset on this path.
					CellLocation cellLocation = telMan.getCellLocation();
					if(cellLocation!=null) {
						if(cellLocation instanceof GsmCellLocation){
							GsmCellLocation gsmCellInfo = (GsmCellLocation) cellLocation;
							adCellInfo.setCid(gsmCellInfo.getCid());
							adCellInfo.setLac(gsmCellInfo.getLac());
							adCellInfo.setPsc(gsmCellInfo.getPsc());
							adCellInfo.setType(1);
						}else if(cellLocation instanceof CdmaCellLocation){
							CdmaCellLocation cdmaCellInfo = (CdmaCellLocation) cellLocation;
							adCellInfo.setBid(cdmaCellInfo.getBaseStationId());
							adCellInfo.setNid(cdmaCellInfo.getNetworkId());
							adCellInfo.setSid(cdmaCellInfo.getSystemId());
							adCellInfo.setType(2);
						}else{
							AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getCellInfos方法-低版本种没有匹配的网络制式！");
						}
					}
				}
			}else{
				AppLog.i("[AD_DATAHANDLING]_#BUILD#_"+ TAG +"-getCellInfos方法-用户没有允许定位权限，故导致不能获取基站信息。");
			}
		}catch (SecurityException se){
			// A permission revoked between the check and the query throws SecurityException. Any
			// partly filled result is then discarded and null is returned.
			adCellInfo = null;
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getCellInfos方法-SecurityException-",se);
		}catch(Exception e){
			adCellInfo = null;
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getCellInfos方法-Exception-",e);
		}
		return adCellInfo;
	}

	/**
	 * wifi信号强度从大到小排列比较器
	 */
	private static class RssiComparator implements Serializable,Comparator<AdWifiInfo> {
		static final long serialVersionUID = 3669086356589229416L;
		@Override
		public int compare(AdWifiInfo wifiLeft, AdWifiInfo wifiRight) {
			// Orders by level descending, so the strongest signals come first. Equal levels give
			// 0, and null entries are placed last.
			if(wifiLeft==null||wifiRight==null) return (wifiLeft==null)?((wifiRight==null)?0:1):-1;
			int left = wifiLeft.getRssi();
			int right = wifiRight.getRssi();
			return (left>right)?-1:((left<right)?1:0);
		}
	}

	/**
	 * 动态生成javabean对象
	 * @param clazz javabean的类字节码对象
	 * @param params javabean的属性对应值
	 * @return 生成得到的javabean对象
	 */
	public static Object getDynamicBean(Class clazz, Map params) {
		Object obj = null;
		try {
			// A null or empty map returns null without creating an instance.
			if(params!=null &&params.size()>0){
				// newInstance needs an accessible no-argument constructor; if there is none, the
				// exception is logged and null is returned.
				obj =  clazz.newInstance();
				Field[] fields = obj.getClass().getDeclaredFields();
				for(Field field : fields){
					field.setAccessible(true);
					String name = field.getName();
					// Map keys must equal the declared field names exactly. Extra keys are
					// ignored, and fields without a key keep their constructor values.
					if(params.containsKey(name)){
						Object value = params.get(name);
						if(value!=null) {
							Method method = null;
							// A setter is used only when the value's runtime class matches the
							// field's declared simple type name. Primitive fields such as int or
							// long report "int" or "long", so they are never set this way. An
							// Integer given for a Long field is also skipped.
							if(value instanceof String && field.getType().getSimpleName().equals("String")){
								// For a field named adid, this looks up a public setAdid(String).
								// If no such setter exists, getMethod throws, and the catch
								// returns the object filled only up to that field.
								method = obj.getClass().getMethod("set" + toFirstNameUppperCase(name),String.class);
							}else if(value instanceof Integer && field.getType().getSimpleName().equals("Integer")){
								method = obj.getClass().getMethod("set" + toFirstNameUppperCase(name),Integer.class);
							}else if(value instanceof Long && field.getType().getSimpleName().equals("Long")){
								method = obj.getClass().getMethod("set" + toFirstNameUppperCase(name),Long.class);
							}else if(value instanceof Float && field.getType().getSimpleName().equals("Float")){
								method = obj.getClass().getMethod("set" + toFirstNameUppperCase(name),Float.class);
							}else if(value instanceof Double && field.getType().getSimpleName().equals("Double")){
								method = obj.getClass().getMethod("set" + toFirstNameUppperCase(name),Double.class);
							}else if(value instanceof Boolean && field.getType().getSimpleName().equals("Boolean")){
								method = obj.getClass().getMethod("set" + toFirstNameUppperCase(name),Boolean.class);
							}else if(value instanceof Date && field.getType().getSimpleName().equals("Date")){
								method = obj.getClass().getMethod("set" + toFirstNameUppperCase(name),Date.class);
							}
							if(method!=null){
								method.invoke(obj, value);
							}
						}
					}
				}
			}
		}catch (Exception e){
			AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-getDynamicBean方法-Exception-",e);
		}
		return obj;
	}

	/**
	 * Upper-cases only the first character, so "sub_title" becomes "Sub_title". Null or empty
	 * input returns null.
	 */
	private static String toFirstNameUppperCase(String name){
		if(name!=null&&!name.equals("")) return name.substring(0,1).toUpperCase()+name.substring(1);
		return null;
	}

}
