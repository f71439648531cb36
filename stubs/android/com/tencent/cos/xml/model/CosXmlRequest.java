// Stand-in for the COS SDK request type handed to result listeners.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
