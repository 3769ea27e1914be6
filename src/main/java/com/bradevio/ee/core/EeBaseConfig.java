/*
 * Loads app settings once from an XML file in the app's assets and keeps them in one shared
 * instance for the whole process. getConfig builds and initializes that instance on first use,
 * while setConfig swaps in a given instance, such as a subclass, and initializes it. init parses
 * the asset into a DOM tree and passes the root to parseConfig. parseConfig reads the children of
 * the base element into the app id and three cache directory strings. The protected helpers let
 * subclasses read more values by a dotted tag path.
 */
package com.bradevio.ee.core;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("NewApi")
public class EeBaseConfig {
	/**
	 * Asset path that init opens; it is protected and static so a subclass can point it at another
	 * file before init runs.
	 */
	protected static String _mConfigFileName = "config.xml";
	/**
	 * Shared instance returned by getConfig and replaced by setConfig.
	 */
	private static EeBaseConfig _mConfig = null;

	/**
	 * Set after a successful parse, or when init gets a null context, so a parse failure lets a
	 * later init call try again.
	 */
	private boolean mInit;

	/* core */
	private int mSystemAppId = 0;

	public EeBaseConfig() {
		mSystemAppId = 0;
	}

	/**
	 * Later calls ignore ctx; if the first call passes null, init marks the instance ready without
	 * reading anything, so the field defaults stay.
	 */
	public static EeBaseConfig getConfig(Context ctx) {
		if (_mConfig == null) {
			_mConfig = new EeBaseConfig();
			_mConfig.init(ctx);
		}

		return _mConfig;
	}

	/**
	 * If the given config was already initialized, init returns at once and the file is not
	 * reread.
	 */
	public static void setConfig(EeBaseConfig config, Context ctx) {
		_mConfig = config;
		_mConfig.init(ctx);
	}

	/* Getter */
	public int getSystemAppId() {
		return mSystemAppId;
	}

	public String getCacheDir() {
		return cacheDir;
	}
	
	public String getCacheImgDir() {
		return cacheImgDir;
	}
	
	public String getCacheDownloadDir() {
		return cacheDownloadDir;
	}

	/* implement */
	protected boolean init(Context ctx) {
		if (!mInit) {
			if (ctx != null) {
				// try-with-resources closes the asset stream whether parsing succeeds or throws.
				try (InputStream istr = ctx.getAssets().open(_mConfigFileName)) {

					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();

					Document document = builder.parse(istr);
					Element root = document.getDocumentElement();
					
					parseConfig(root);
				} catch (Exception e) {
					// A missing asset, malformed XML or a NumberFormatException raised in
					// parseConfig all end here with false, and mInit stays false.
					e.printStackTrace();
					return false;
				} 
			}
			mInit = true;
		}
		return true;
	}

	protected ArrayList<Element> getChildElementsByTagName(Element ele, String tagName) {
		ArrayList<Element> ret = new ArrayList<Element>();

		NodeList nodelist = ele.getChildNodes();

		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);

			// 1 is Node.ELEMENT_NODE, so text and comment nodes are skipped; only direct children
			// are checked, not deeper descendants.
			if (1 == node.getNodeType()) {
				if (node.getNodeName().equals(tagName)) {
					ret.add((Element) node);
				}
			}
		}

		return ret;
	}

	/**
	 * Returns the first direct child element with that name, or null when none matches.
	 */
	protected Element getFirstChildElementByTagName(Element ele, String tagName) {

		NodeList nodeList = ele.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (1 == node.getNodeType()) {
				if (node.getNodeName().equals(tagName)) {
					return (Element) node;
				}
			}
		}

		return null;
	}

	protected String getContentValue(Element ele, String tagName) {
		// The path is followed one level per segment: for "net.host" it finds the first net child
		// of ele, then that element's first host child, and returns its text; any missing step
		// gives null.
		String[] tagList = tagName.split("\\.");
		Element element = ele;

		for (int i = 0; i < tagList.length; i++) {
			element = getFirstChildElementByTagName(element, tagList[i]);

			if (element == null) {
				return null;
			}
		}

		return element.getTextContent();
	}

	protected String getStringValue(Element ele, String tagName, String defVal) {
		String cnt = getContentValue(ele, tagName);
		return (cnt != null) ? cnt : defVal;
	}

	protected int getIntValue(Element ele, String tagName, int defVal) {
		String cnt = getContentValue(ele, tagName);
		// A value that is present but not numeric throws NumberFormatException instead of falling
		// back to defVal.
		return (cnt != null) ? Integer.parseInt(cnt) : defVal;
	}
	
	private String cacheDir = "";
	private String cacheImgDir = "";
	private String cacheDownloadDir = "";
	
	protected boolean parseConfig(Element rootEle) {
		boolean result = true;
		// With no base element nothing is read and false is returned; init does not check this
		// result.
		Element baseEle = getFirstChildElementByTagName(rootEle, "base");
		if (baseEle == null) {
			result = false;
		} else {
			NodeList nodelist = baseEle.getChildNodes();
			for (int i = 0; i < nodelist.getLength(); i++) {
				Node node = nodelist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					String nodeName = node.getNodeName();
					// The text is trimmed; unknown tags are ignored, and a repeated tag overwrites
					// the earlier value.
					String nodeText = node.getTextContent().trim();
					if (nodeName.equals("appid")) {
						mSystemAppId = Integer.parseInt(nodeText);
					} else if (nodeName.equals("cachedir")) {
						// A trailing slash is added, so cachedir text "cache" is stored as
						// "cache/".
						cacheDir = nodeText + "/";
					} else if (nodeName.equals("cachedownload")) {
						cacheDownloadDir = nodeText + "/";
					} else if (nodeName.equals("cacheimage")) {
						cacheImgDir = nodeText + "/";
					}
				}
			}
		}
		return result;
	}
	
	private String appMsgUrl = "";

}
