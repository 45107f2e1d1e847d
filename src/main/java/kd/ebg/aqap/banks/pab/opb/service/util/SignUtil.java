/*
 * Signs and verifies gateway request bodies with SM2, using a three-part, dot-separated token
 * shaped like a JWT. sign(data) loads the private key stored as a certificate record for the
 * current login and customer, decrypts it, and signs a Base64 header joined to the body. verify
 * rebuilds the same signed input from the token's first segment and checks the third segment
 * against a public key. Key loading goes through the repository, then the AES cipher wrapper with
 * version-dependent Base64 decoding, then DES decryption.
 */
package kd.ebg.aqap.banks.pab.opb.service.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.AESCipherSecurity;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class SignUtil {
    public static String sign(String data){
        String privateKey = SignUtil.getKey("private_key");
        String appId = RequestContextUtils.getBankParameterValue("appId");
        return SignUtil.sign(appId,privateKey,data);
    }

    /**
     *
     * @param appId appid
     * @param privateKey 私钥
     * @param body 请求主体
     * 生成requestSign
     * */
    public static String sign(String appId,String privateKey,String body){
        // Builds a JSON header naming SM2 as the algorithm and using appId as the key id, inserted
        // without escaping.
        String head = "{"
                +"\"alg\""+":"+"\"SM2\""+","
                +"\"typ\""+":"+"\"JWT\""+","
                +"\"kid\""+":"+"\""+appId+"\""
                +"}";
        String base64Head= Base64.getEncoder().encodeToString(head.getBytes(StandardCharsets.UTF_8));
        // The raw body, not an encoded form of it, follows the header, so verify must be given the
        // identical body string.
        String unSignedContent = base64Head+"."+body;
        String signatureHex = SM2Util.sign(unSignedContent,privateKey);
        // The token is the header, a fixed middle segment, then the hex signature. The middle
        // segment is not part of the signed content.
        return base64Head+"."+"e30."+signatureHex;
    }

    /**
     * 验签
     * */
    public static boolean verify(String signContent,String body,String publicKeyHex){
        try {
            if (StringUtils.isEmpty(body) || StringUtils.isEmpty(signContent)) {
                return false;
            }
            // split takes a regex, so the dot is escaped. A token with fewer than three segments
            // returns false instead of throwing.
            String[] split = signContent.split("\\.");
            if (split.length < 3) {
                return false;
            }
            // Only segments 0 and 2 are used, and the supplied body stands in for the signed
            // content, so any change to the body fails verification.
            signContent = split[0]+"."+body;
            String signatureHex = split[2];
            return SM2Util.verifySignature(signContent,signatureHex,publicKeyHex);
        }catch (Exception e){
            // Any exception during verification becomes a service error rather than a false
            // result.
            throw EBExceiptionUtil.serviceException("verify error",e);
        }
    }

    public static String getKey(String key){
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(key,RequestContextUtils.getRequestContext().getBankLoginID(),RequestContextUtils.getCustomId());
        // A missing record fails fast before any decryption is attempted.
        if (certInfo == null){
            throw EBExceiptionUtil.serviceException("get key error,key is not exist");
        }
        CipherInfo cipherInfo = getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        return  getKey(fileContent);
    }

    public static CipherInfo getCipherInfo(String fileContent) {
        AESCipherSecurity aesCipherSecurity = SpringContextUtil.getBean(AESCipherSecurity.class);
        CipherInfo cipherInfo = aesCipherSecurity.getCipherInfo(fileContent);
        // Version 0 uses the JDK decoder, which throws on characters outside the Base64 alphabet
        // such as line breaks. Other versions use the commons-codec decoder, which skips them.
        if (cipherInfo.getCipherVersion() == 0) {
            //V0版本   Base64
            cipherInfo.setFileBytes(Base64.getDecoder().decode(cipherInfo.getCipherData()));
        } else {

            //非V0版本 base64
            cipherInfo.setFileBytes(org.apache.commons.codec.binary.Base64.decodeBase64(cipherInfo.getCipherData()));
        }
        return cipherInfo;
    }

    public static String getKey(byte[] binary) {
        return StringUtils.byteToString(binary);
    }
}
