// Stand-in for the COS SDK result: the uploaded object's access URL.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
