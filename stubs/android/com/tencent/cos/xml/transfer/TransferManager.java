// Stand-in for the COS SDK transfer manager: starts one upload task per call.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, byte[] data) {
        return new COSXMLUploadTask(service, bucket, cosPath, data);
    }
}
