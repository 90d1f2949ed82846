/*
 * Marks a Volley request for MultipartHurlStack and supplies its file and text parts by part name.
 */
package com.solrevik.download;

import java.io.File;
import java.util.Map;

public interface MultipartParams {
    
    /**
     * 返回文件参数
     */
    Map<String, File> getFiles();
    
    /**
     * 返回文本参数
     */
    Map<String, String> getTexts();
    
}
