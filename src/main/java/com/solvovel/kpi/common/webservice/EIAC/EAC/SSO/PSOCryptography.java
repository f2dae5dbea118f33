/*
 * Builds and reads the "$"-delimited, encrypted token strings that a service provider exchanges
 * with an SSO service. Each Generate*Request method joins a timestamp and its fields with "$" and
 * appends a Base64 SHA-1 digest of that text. It then encrypts the result with triple-DES CBC
 * under a hex key and IV, prefixes the static SPID and "$", and URL-encodes it. Each Parse* method
 * splits the SPID off at the first "$", decrypts the rest, recomputes the digest over everything
 * before the last "$", and returns a Vector holding the match flag and the SPID-prefixed content.
 * SPID must be set before any Generate* call.
 */
package com.solvovel.kpi.common.webservice.EIAC.EAC.SSO;

import com.solvovel.kpi.common.webservice.EIAC.SSO.Util.Base64;
import com.solvovel.kpi.common.webservice.EIAC.SSO.Util.Hex;
import com.sun.crypto.provider.SunJCE;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;
import java.security.MessageDigest;
import java.security.Security;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * All settings are static and shared. CodingType (UTF-8) governs string-to-byte conversion in the
 * digest, encryption and decryption paths and in the URL coding. The generators join fields with
 * strSeparator, but the parsers search for a literal "$", so the two must change together.
 * defaultIV is the 8-byte IV used whenever a zero-length IV array is passed, matching the DESede
 * block size. SPID starts null, and string concatenation then puts the text "null" in front of
 * every generated token.
 */
public class PSOCryptography {
	// 编码方式
	private static String CodingType = "UTF-8";

	// 摘要算法
	private static String DigestAlgorithm = "SHA1";

	// 数据加密算法
	private static String CryptAlgorithm = "DESede/CBC/PKCS5Padding";

	// 密钥匹配算法
	private static String KeyAlgorithm = "DESede";

	// 分隔符
	private static String strSeparator = "$";
	
	// 服务提供商生成应用程序向 SSO 发送的消息使用的安全加密向量
	public static byte[] defaultIV = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

	// 根据配置文件为本系统赋予服务提供商的ID值
	public static String SPID = null;

	//Providers can add the provider names in this JVM
	static {
		// Runs once when the class loads, before any cipher or key factory is requested; if a
		// SunJCE provider is already registered, addProvider leaves the provider list unchanged.
		Security.addProvider(new SunJCE());
	}

	//Base64 encoding and decoding
	public static byte[] Base64Encode(byte[] input) throws Exception {
		// Encrypt and GenerateDigest encode through this wrapper; Decrypt decodes its input
		// through the String overload below.
		return Base64.encode(input);
	}

	public static byte[] Base64Decode(byte[] input) throws Exception {
		return Base64.decode(input);
	}

	public static byte[] Base64Decode(String value) throws Exception {
		return Base64.decode(value);
	}

	// URL encoding and decoding 
	public static String URLEncode(String strToBeEncode) throws Exception{
		// No Parse* method calls URLDecode, so a token produced by a Generate* method must be
		// decoded first: URLEncoder turns "$" into "%24", which the parsers' indexOf("$") would
		// not find.
		return URLEncoder.encode(strToBeEncode, CodingType);
	}
	public static String URLDecode(String strToBeDecode) throws Exception{
		return URLDecoder.decode(strToBeDecode, CodingType);
	}

	// IV Vector
	public static byte[] IVGenerator(String strIV) throws Exception{
		// Turns a hex string into bytes for the byteIV parameters; for DESede/CBC the array must
		// be 8 bytes long or Cipher.init rejects it, unless it is zero-length, which selects
		// defaultIV.
		return Hex.decode(strIV);
	}
	
	// Generate the digest of the string
	public static String GenerateDigest(String strTobeDigest) throws Exception{
	    byte[] input = strTobeDigest.getBytes(CodingType);
	    byte[] output = (byte[]) null;
	    // SHA-1 over the UTF-8 bytes; the hash is Base64-encoded so that it can sit in the
	    // delimited text and be compared as a string by the parsers.
	    MessageDigest DigestGenerator = MessageDigest.getInstance(DigestAlgorithm);
	    DigestGenerator.update(input);
	    output = DigestGenerator.digest();

	    return(new String(Base64Encode(output)));
    }

	//using the service provider security key and IV vector to crypt a string
	public static String Encrypt(String strTobeEnCrypted, String strKey, byte[] byteIV) throws Exception{
		// Decrypt reverses these steps in the opposite order (Base64 decode, then decrypt, then
		// UTF-8 decode), so both need the same key and IV.
		byte[] input = strTobeEnCrypted.getBytes(CodingType);
		Key key = KeyGenerator(strKey);
		// A zero-length IV array selects defaultIV; any length other than 8 makes cipher.init
		// throw for this 8-byte-block algorithm.
		IvParameterSpec IVSpec = (byteIV.length == 0) ? IvGenerator(defaultIV) : IvGenerator(byteIV);
		Cipher cipher = Cipher.getInstance(CryptAlgorithm);

		cipher.init(Cipher.ENCRYPT_MODE, key, IVSpec);
		byte[] output = cipher.doFinal(input);
		return new String(Base64Encode(output), CodingType);
	}
	//using the service provider security key and IV vector to decrypt the encrypted string
	public static String Decrypt(String strTobeDeCrypted, String strKey, byte[] byteIV) throws Exception	{
		byte[] input = Base64Decode(strTobeDeCrypted);
		Key key = KeyGenerator(strKey);
		IvParameterSpec IVSpec = (byteIV.length == 0) ? IvGenerator(defaultIV) : IvGenerator(byteIV);
		Cipher cipher = Cipher.getInstance(CryptAlgorithm);

		cipher.init(Cipher.DECRYPT_MODE, key, IVSpec);
		// With a wrong key or IV, or altered ciphertext, doFinal can throw a padding exception,
		// which escapes the Parse* methods instead of producing a false validity flag.
		byte[] output = cipher.doFinal(input);
		return new String(output, CodingType);
	}
	
	/**
	 * This method is invoked by service provider to make the SP token
	 * The sp token contain the information for user login into the service provider
	 * This token request is encrypted and endoded for safe transmit
	 *
	 * @param ReturnURL String
	 * @return String
	 * @throws Exception
	 */
	public static String GenerateSPTokenRequest(String ReturnURL, String strKey, byte[] byteIV) throws Exception{
		//8 hours = 28800 seconds
		String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 28800L);
		// The digest covers exactly the text that comes before its own "$" in originalStr; the
		// parser recomputes over that text, so the two concatenations must stay identical.
		String Digest = GenerateDigest(ReturnURL + strSeparator + TimeStamp);
		String originalStr = ReturnURL + strSeparator + TimeStamp + strSeparator + Digest;

		// Only the part after SPID is encrypted; the SPID stays readable so the receiver can split
		// it off before decrypting.
		String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);

		return URLEncode(resultStr);
	}

	/**
	 * parse and validate the sp combined with digest.
	 *
	 * @param strSPTokenResponse String
	 * @return Vector with two elements. the first element represents the validation status.
	 * The second represents the spid followed by the decrypted content without the digest.
	 * @throws Exception
	 */
	public static Vector ParseSPToken(String strSPTokenResponse, String strKey, byte[] byteIV) throws Exception{
		Vector resultArray = new Vector(2);
		Boolean isValid = false;

		// The SPID must not contain "$", because the split happens at the first one; if the token
		// has no "$" at all, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String spid = strSPTokenResponse.substring(0, strSPTokenResponse.indexOf("$"));
		String tobeDecrypt = strSPTokenResponse.substring(strSPTokenResponse.indexOf("$") + 1);
		String strResult = Decrypt(tobeDecrypt, strKey, byteIV);

		// lastIndexOf lets a "$" inside the return URL stay in originalStr: decrypted "u$t$D"
		// gives oldDigest "D" and originalStr "u$t".
		String oldDigest=strResult.substring(strResult.lastIndexOf("$") + 1);
		String originalStr=strResult.substring(0, strResult.lastIndexOf("$"));
		String newDigest = GenerateDigest(originalStr);
		isValid = (newDigest.equals(oldDigest)) ? true : false;

		// Index 0 holds the Boolean result; index 1 holds the SPID, "$" and the decrypted fields
		// without the digest, for example "SP$u$t".
		resultArray.add(0, isValid);
		resultArray.add(1, spid + "$" + originalStr);

		return resultArray;
	}

	/**
	 * This method is invoked by service provider to make the SP item
	 * The sp item contain the information for one consumption mode
	 * This item request is encrypted and endoded for safe transmit
	 *
	 * @param ReturnURL String
	 * @param UserID String
	 * @param ServiceID String
	 * @param ServiceItemID String
	 * @param ItemName String
	 * @param Fee String
	 * @param SPAccount String
	 * @return String
	 * @throws Exception
	 */

	public static String GenerateSPItemRequest(String ReturnURL, String UserID,String TransactionID,String ServiceID,
			String ServiceItemID, String ItemName, String Fee, String SPAccount,
			String strKey, byte[] byteIV) throws Exception{
		//8 hours = 28800 seconds
		String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 28800L);
		// The field order here (ReturnURL, TimeStamp, UserID, TransactionID, ServiceID,
		// ServiceItemID, ItemName, Fee, SPAccount) is the order in which callers read fields back
		// by position from the parsed content.
		String Digest = GenerateDigest(ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + Fee + strSeparator + SPAccount);
		String originalStr = ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + Fee + strSeparator + SPAccount + strSeparator + Digest;
		String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);

		return URLEncode(resultStr);
	}

	/**
	 * Unlike ParseSPToken, this splits the decrypted text into every "$" part and rebuilds all but
	 * the last, which yields the same text as cutting at the last "$".
	 */
	public static Vector ParseSPItemResponse(String strSPItemResponse,
			String strKey, byte[] byteIV) throws Exception {
		Vector resultArray = new Vector(2);
		Boolean isValid = false;
		String spid = strSPItemResponse.substring(0, strSPItemResponse.indexOf("$"));
		String tobeDecrypt = strSPItemResponse.substring(strSPItemResponse.indexOf("$") + 1);

		String resultStr = Decrypt(tobeDecrypt, strKey, byteIV);
		// A field that contains "$" yields extra parts here; rejoining restores the original text,
		// so the digest check still holds, but field positions in the returned content shift.
		String tmp[] = parseValues(resultStr, strSeparator);

		String oldDigest = tmp[tmp.length - 1];
		// The capacity is the field characters minus the digest, plus one separator between each
		// remaining pair. For parts "u", "t", "D" that is 3 - 2 + (3 - 1) = 3, the length of
		// "u$t". If the decrypted text has no "$", there is one part, the capacity is -1, and the
		// StringBuffer constructor throws NegativeArraySizeException.
		int length = length(tmp) - tmp[tmp.length -1].length();

		StringBuffer sb = new StringBuffer(tmp.length - 2 + length);
		// Appends every part except the last, with "$" only between them.
		for (int i = 0; i < (tmp.length - 1); i++) {
			sb.append(tmp[i]);
			if (i < (tmp.length - 2)) {
				sb.append(strSeparator);
			}
		}

		// The digest is compared as a Base64 string, so any single changed field or separator
		// gives a mismatch and a false flag rather than an exception.
		String newDigest = GenerateDigest(sb.toString());
		isValid = (newDigest.equals(oldDigest)) ? true : false;

		resultArray.add(0, isValid);
		resultArray.add(1, spid + "$" + sb.toString());

		return resultArray;

	}

	
	public static String GenerateSPPeriodRequest(String ReturnURL, String UserID,String TransactionID,
			String ServiceID, String ServiceItemID, String ItemName, String Fee, String StartTime, String EndTime, String IfExtend,
			String strKey, byte[] byteIV) throws Exception{
		//8 hours = 28800 seconds
		String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 28800L);
		// Period requests carry StartTime, EndTime and IfExtend after Fee, in that order, and have
		// no SPAccount.
		String Digest = GenerateDigest(ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + Fee + strSeparator + StartTime + strSeparator + EndTime + strSeparator + IfExtend);
		String originalStr = ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + Fee + strSeparator + StartTime + strSeparator + EndTime + strSeparator + IfExtend + strSeparator + Digest;
		String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);

		return URLEncode(resultStr);
	}
	
	/**
	 * Same parse-and-check steps as ParseSPItemResponse, applied to the period field layout.
	 */
	public static Vector ParseSPPeriodResponse(String strSPPeriodResponse,
		String strKey, byte[] byteIV) throws Exception {
		Vector resultArray = new Vector(2);
		Boolean isValid = false;
		String spid = strSPPeriodResponse.substring(0, strSPPeriodResponse.indexOf("$"));
		String tobeDecrypt = strSPPeriodResponse.substring(strSPPeriodResponse.indexOf("$") + 1);

		String resultStr = Decrypt(tobeDecrypt, strKey, byteIV);
		String tmp[] = parseValues(resultStr, strSeparator);

		String oldDigest = tmp[tmp.length - 1];
		int length = length(tmp) - tmp[tmp.length -1].length();

		StringBuffer sb = new StringBuffer(tmp.length - 2 + length);
		for (int i = 0; i < (tmp.length - 1); i++) {
			sb.append(tmp[i]);
			if (i < (tmp.length - 2)) {
				sb.append(strSeparator);
			}
		}

		String newDigest = GenerateDigest(sb.toString());
		isValid = (newDigest.equals(oldDigest)) ? true : false;

		resultArray.add(0, isValid);
		resultArray.add(1, spid + "$" + sb.toString());

		return resultArray;

	}	
	
	public static String GenerateSPBatchRequest(String ReturnURL, String UserID,String TransactionID,String ServiceID,
			String ServiceItemID, String ItemName, int Fee, int Count,
			String strKey, byte[] byteIV) throws Exception{
		//8 hours = 28800 seconds
		String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 28800L);
		// Fee and Count are ints joined as decimal text, so the receiver sees and digests their
		// decimal form.
		String digestStr = GenerateDigest(ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + Fee + strSeparator + Count);
		String originalStr = ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + Fee + strSeparator + Count + strSeparator + digestStr;
		String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);

		return URLEncode(resultStr);
	}

	public static Vector ParseSPBatchResponse(String strSPBatchResponse, String strKey, byte[] byteIV) throws Exception {
		Vector resultArray = new Vector(2);
		Boolean isValid = false;
		// This local SPID hides the static field, so the returned prefix is the one read from the
		// token, not this system's own ID.
		String SPID = strSPBatchResponse.substring(0, strSPBatchResponse.indexOf("$"));
		String tobeDescrypt = strSPBatchResponse.substring(strSPBatchResponse.indexOf("$") + 1);
		String strResult = Decrypt(tobeDescrypt, strKey, byteIV);
		String tmp[] = parseValues(strResult, strSeparator);

		String oldDigest = tmp[tmp.length - 1]; //old digest
		int length = length(tmp) - tmp[tmp.length -1].length();
		StringBuffer sb = new StringBuffer(tmp.length - 2 + length);
		for(int i = 0; i < (tmp.length - 1); i++)  {
			sb.append(tmp[i]);
			if(i < (tmp.length - 2)) {
				sb.append(strSeparator);
			}
		}

		String newDigest=GenerateDigest(sb.toString());
		isValid=(newDigest.equals(oldDigest)) ? true : false;
		resultArray.add(0, isValid);
		resultArray.add(1, SPID + "$" + sb.toString());

		return resultArray;
	}

	public static String GenerateSPBatchUsageRequest(String ReturnURL, String UserID,String OriginalTransactionID,String CurrentTransactionID,String ServiceID,
			String ServiceItemID, String ItemName,
			String strKey, byte[] byteIV) throws Exception{
		//8 hours = 28800 seconds
		String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 28800L);
		// Batch-usage requests carry both the original and the current transaction ID, and no fee.
		String digestStr = GenerateDigest(ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +OriginalTransactionID+ strSeparator +CurrentTransactionID+ strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName );
		String originalStr = ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +OriginalTransactionID+ strSeparator +CurrentTransactionID+ strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + digestStr;
		String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);

		return URLEncode(resultStr);
	}

	public static Vector ParseSPBatchUsageResponse(String strSPBatchUsageResponse, String strKey, byte[] byteIV) throws Exception {
		Vector resultArray = new Vector(2);
		Boolean isValid = false;
		// Same steps as ParseSPBatchResponse; the local SPID again hides the static field.
		String SPID = strSPBatchUsageResponse.substring(0, strSPBatchUsageResponse.indexOf("$"));
		String tobeDescrypt = strSPBatchUsageResponse.substring(strSPBatchUsageResponse.indexOf("$") + 1);
		String strResult = Decrypt(tobeDescrypt, strKey, byteIV);
		String tmp[] = parseValues(strResult, strSeparator);

		String oldDigest = tmp[tmp.length - 1]; //old digest
		int length = length(tmp) - tmp[tmp.length -1].length();
		StringBuffer sb = new StringBuffer(tmp.length - 2 + length);
		for(int i = 0; i < (tmp.length - 1); i++)  {
			sb.append(tmp[i]);
			if(i < (tmp.length - 2)) {
				sb.append(strSeparator);
			}
		}

		String newDigest=GenerateDigest(sb.toString());
		isValid=(newDigest.equals(oldDigest)) ? true : false;
		resultArray.add(0, isValid);
		resultArray.add(1, SPID + "$" + sb.toString());

		return resultArray;
	}
	
	
	
	
	public static String GenerateSPLockRequest(String ReturnURL, String UserID,String TransactionID,String ServiceID,
			String ServiceItemID, String ItemName, String LockType, long LockAccount,String ExpireTime,
			String strKey, byte[] byteIV) throws Exception{
		//8 hours = 28800 seconds
		String TimeStamp = AppSSOBLL.ResetTimeStamp(AppSSOBLL.GetTimeStamp(), 28800L);
		// LockAccount is a long joined as decimal text; ExpireTime is the last field before the
		// digest.
		String digestStr = GenerateDigest(ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + LockType + strSeparator + LockAccount + strSeparator + ExpireTime );
		String originalStr = ReturnURL + strSeparator + TimeStamp + strSeparator + UserID+ strSeparator +TransactionID + strSeparator +
				ServiceID + strSeparator + ServiceItemID + strSeparator + ItemName + strSeparator + LockType + strSeparator + LockAccount + strSeparator + ExpireTime + strSeparator + digestStr;
		String resultStr = SPID + strSeparator + Encrypt(originalStr, strKey, byteIV);

		return URLEncode(resultStr);
	}

	public static Vector ParseSPLockResponse(String strSPLockResponse, String strKey, byte[] byteIV) throws Exception {
		Vector resultArray = new Vector(2);
		Boolean isValid = false;
		// Same parse-and-check steps as the other response parsers, with the lock field layout.
		String SPID = strSPLockResponse.substring(0, strSPLockResponse.indexOf("$"));
		String tobeDescrypt = strSPLockResponse.substring(strSPLockResponse.indexOf("$") + 1);
		String strResult = Decrypt(tobeDescrypt, strKey, byteIV);
		String tmp[] = parseValues(strResult, strSeparator);

		String oldDigest = tmp[tmp.length - 1]; //old digest
		int length = length(tmp) - tmp[tmp.length -1].length();
		StringBuffer sb = new StringBuffer(tmp.length - 2 + length);
		for(int i = 0; i < (tmp.length - 1); i++)  {
			sb.append(tmp[i]);
			if(i < (tmp.length - 2)) {
				sb.append(strSeparator);
			}
		}

		String newDigest=GenerateDigest(sb.toString());
		isValid=(newDigest.equals(oldDigest)) ? true : false;
		resultArray.add(0, isValid);
		resultArray.add(1, SPID + "$" + sb.toString());

		return resultArray;
	}	
	
	

	/**
	 * Sizes the array by counting separator characters, then peels one field per separator off the
	 * front. For example, "a$b$$c" gives the four parts "a", "b", "" and "c", and text with no
	 * separator gives a one-element array holding the whole text.
	 */
	public static String[] parseValues(String text, String separator)	{
		char internalSeparator = separator.charAt(0);
		int size = 1;
		int index = 0;
		for(int i = 0; i < text.length(); i++) {
			if(text.charAt(i) == internalSeparator)
				size++;
		}
		String[] prop = new String[size];
		String tmp = text;
		while(hasMoreElement(tmp, internalSeparator)) {
			// indexOf uses the whole separator string, while the counting above uses only its
			// first character; the two agree for the single-character "$" passed by the parsers.
			prop[index] = tmp.substring( 0, tmp.indexOf(separator));
			tmp = tmp.substring(tmp.indexOf(separator)+1);
			index ++;
		}
		// The remainder after the last separator, possibly empty, fills the final slot, which is
		// where the parsers expect the digest.
		prop[index] = tmp;
		return prop;
	}



	/**
	 * Returns true while the text still holds at least one separator character; parseValues stops
	 * once none remain.
	 */
	private static boolean hasMoreElement(String text, char separator) {
		int size = 0;
		for(int i = 0; i < text.length(); i++) {
			if(text.charAt(i) == separator)
				size++;
		}
		return (size > 0) ? true : false;
	}

	/**
	 * Sums the part lengths, counting null parts as zero; the parsers use the sum only to presize
	 * their StringBuffer.
	 */
	private static int length(String parts[]) {
		int length = 0;
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				length += parts[i].length();
			}
			else {
				length += 0;
			}
		}

		return length;
	}


	//Generate the authenticator
	public static String GenerateAuthenticator(String SPSecret, byte[] SPIV,
			String Source) throws Exception {
		String authenticator = "";
		byte[] inArr = (byte[]) null;

		try
		{
			// Encrypts the raw SHA-1 bytes of Source rather than their Base64 form. The argument
			// types select the private Encrypt(String, byte[], byte[]) overload, with SPSecret as
			// the hex key.
			inArr = Hash(Source);
			authenticator = Encrypt(SPSecret, SPIV, inArr);
		}
		catch (Exception Ex)
		{
			throw Ex;
		}
		return authenticator;
	}

	//Validate the Authenticator
	public static boolean ValidateAuthenticator(String SPSecret,
			byte[] SPIV, String Source, String Authenticator) {
		boolean isRight = false;
		String authenticator = "";

		try {
			// Encryption with a fixed key and IV is deterministic, so regenerating from the same
			// source and comparing strings is the check; any exception, such as a bad key or IV,
			// yields false.
			authenticator = PSOCryptography.GenerateAuthenticator(SPSecret, SPIV, Source);
			if (authenticator.equals(Authenticator)) {
				isRight = true;
			}
		} catch (Exception Ex) {
			isRight = false;
		}

		return isRight;
	}

	//Initial a IvParameterSpec object
	private static IvParameterSpec IvGenerator(byte[] bytes) throws Exception  {
		IvParameterSpec IV;

		IV = new IvParameterSpec(bytes);
		return IV;
	}
	//create a SecretKey object
	private static Key KeyGenerator(String KeyStr) throws Exception {
		// The hex key must decode to at least 24 bytes, or DESedeKeySpec throws
		// InvalidKeyException; only the first 24 bytes are used.
		byte[] input = Hex.decode(KeyStr);
		DESedeKeySpec KeySpec = new DESedeKeySpec(input);
		SecretKeyFactory KeyFactory = SecretKeyFactory.getInstance(KeyAlgorithm);
		return (Key) (KeyFactory.generateSecret(KeySpec));
	}

	private static byte[] Hash(String Source) throws Exception {
		byte[] input = (byte[]) null;
		byte[] output = (byte[]) null;

		input = Source.getBytes(CodingType);

		// Same hashing as GenerateDigest, but it returns the raw hash bytes for
		// GenerateAuthenticator.
		MessageDigest DigestGenerator = MessageDigest.getInstance(DigestAlgorithm);
		DigestGenerator.update(input);
		output = DigestGenerator.digest();

		return output;
	}

	private static String Encrypt(String key, byte[] iv, byte[] input) throws Exception {
		String strResult = "";

		Key k = KeyGenerator(key);
		// Same IV rule as the public Encrypt: a zero-length array selects defaultIV.
		IvParameterSpec IVSpec = (iv.length == 0) ? IvGenerator(defaultIV) : IvGenerator(iv);
		Cipher cipher = Cipher.getInstance(CryptAlgorithm);

		cipher.init(Cipher.ENCRYPT_MODE, k, IVSpec);
		byte[] output = cipher.doFinal(input);
		return new String(com.solvovel.kpi.common.webservice.EIAC.SSO.Util.Base64.encode(output), CodingType);
	}

}
