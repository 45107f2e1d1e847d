/*
 * SM2 signatures with the SM3 digest on curve sm2p256v1, as SignUtil uses them. The private key is
 * the hex of D, the public key the hex of the uncompressed point, and a signature the hex of its
 * DER encoding.
 */
package kd.ebg.aqap.banks.pab.opb.service.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class SM2Util {
    /**
     * The curve is looked up once and shared; DOMAIN combines its curve, generator G, order N and
     * cofactor H, and both methods reuse it.
     */
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    public static String sign(String content, String privateKeyHex) {
        // The key is the scalar D parsed as base-16 after trimming, so stray whitespace is
        // tolerated; non-hex text throws a NumberFormatException before any signing.
        ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(new BigInteger(privateKeyHex.trim(), 16), DOMAIN);
        // The no-argument SM2Signer uses the library's default user ID, so the verifying side must
        // use the same ID.
        SM2Signer signer = new SM2Signer();
        // A fresh SecureRandom per call makes two signatures of the same content differ, yet both
        // verify.
        signer.init(true, new ParametersWithRandom(privateKey, new SecureRandom()));
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        signer.update(data, 0, data.length);
        try {
            return Hex.toHexString(signer.generateSignature());
        } catch (CryptoException e) {
            throw EBExceiptionUtil.serviceException("sm2 sign error", e);
        }
    }

    public static boolean verifySignature(String content, String signatureHex, String publicKeyHex) {
        // decodePoint accepts the uncompressed 04-prefixed encoding, and also the compressed one;
        // bytes that are not a point on this curve throw, and that exception is not caught here.
        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(publicKeyHex)), DOMAIN);
        SM2Signer signer = new SM2Signer();
        // Verification needs no random source, so the public key is passed as is.
        signer.init(false, publicKey);
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        signer.update(data, 0, data.length);
        // Gives false on a signature mismatch; signature text that is not valid hex makes
        // Hex.decode throw instead.
        return signer.verifySignature(Hex.decode(signatureHex));
    }
}
