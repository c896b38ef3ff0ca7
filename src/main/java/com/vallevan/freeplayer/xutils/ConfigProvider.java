/*
 * Parses configuration XML into key/value pairs in the SharedPreferences file named by
 * AppConstants.APP_WEB_CONFIG, and reads them back by key. initApiUrl finds the first element with
 * each of three configured tag names, then writes the tag name and first child's value of every
 * element beneath each one. getConfigUrl later returns such a value, or "" when the key is absent
 * or lookup fails. Both static methods take their context from App.getInstance and share the
 * static mContext field.
 */
package com.vallevan.freeplayer.xutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallevan.freeplayer.base.App;
import com.vallevan.freeplayer.base.AppConstants;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigProvider {

    private static Context mContext;
    private OnChangeListener mListener;

    public static String getConfigUrl(String key) {
        String string = "";
        // A null or empty key returns "" without opening preferences.
        if (key == null || key.equals("")) {
            return string;
        }

        try {
            mContext = App.getInstance();
            SharedPreferences preference = mContext.getSharedPreferences(AppConstants.APP_WEB_CONFIG,
                    Context.MODE_PRIVATE);
            string = preference.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return string;
    }

    /**
     * 接口地址初始化
     */
    public static boolean initApiUrl(String strXml) {
        mContext = App.getInstance();
        SharedPreferences preference = mContext.getSharedPreferences(AppConstants.APP_WEB_CONFIG,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        boolean isSuccess = false;
        try {
            Element element = getUrlConfigRootElement(strXml);
            NodeList listApiURL = getUrlConfigListByTagName(element, AppConstants.APK_CONFIG_APIURL);
            NodeList listApkMessage = getUrlConfigListByTagName(element, AppConstants.APK_CONFIG_APKMESSAGE);
            // Any missing tag makes getUrlConfigListByTagName throw, which lands in the catch
            // below, so nothing is committed and false is returned.
            NodeList listVerison = getUrlConfigListByTagName(element, AppConstants.APK_CONFIG_OFFSET);
            putElementValueToEditor(editor, listApiURL);
            // Order matters: the version list is written before the message list, so when both
            // hold an element named, say, "url", the message list's value is the one committed.
            putElementValueToEditor(editor, listVerison);
            putElementValueToEditor(editor, listApkMessage);
            // commit writes synchronously; if any earlier step throws, the editor is dropped
            // uncommitted and the stored values stay as they were.
            editor.commit();
            isSuccess = true;
        } catch (DOMException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 将字符串转换为可解析的Xml
     */
    private static Element getUrlConfigRootElement(String strXml) throws Exception {
        // 将字符串转为Document对象
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Refuses documents with a DOCTYPE declaration, so such XML fails to parse and
            // initApiUrl returns false; a parser without this feature just parses without the
            // restriction.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // parser does not support this feature
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        // The string is re-encoded as UTF-8 bytes before parsing.
        Document doc = documentBuilder.parse(new ByteArrayInputStream(strXml.getBytes("utf-8")));
        return doc.getDocumentElement();
    }

    /**
     * 根据TagName获取nodelist
     */
    private static NodeList getUrlConfigListByTagName(Element element, String itemTagName) {
        // Only the first element with that tag name is used; when none exists, item(0) is null and
        // the next line throws NullPointerException.
        Element elementItem = (Element) element.getElementsByTagName(itemTagName).item(0);
        // The wildcard namespace and local name request every descendant element at any depth, in
        // document order, not just direct children.
        return elementItem.getElementsByTagNameNS("*", "*");
    }

    /**
     * 将配置写入preference
     */
    private static void putElementValueToEditor(SharedPreferences.Editor editor,
                                                NodeList listNode) {
        if (listNode.getLength() > 0) {
            for (int i = 0; i < listNode.getLength(); i++) {
                Element element = (Element) listNode.item(i);
                String code = element.getNodeName();
                // Elements with no children are skipped; for one like <host>abc</host> the key is
                // "host" and the value "abc".
                if (element.hasChildNodes()) {
                    // When the first child is itself an element, its node value is null, so null
                    // is what gets put for that key.
                    editor.putString(code, element.getFirstChild().getNodeValue());
                }
            }
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mListener = onChangeListener;

    }

    public interface OnChangeListener {
        void onChange();
    }
}
