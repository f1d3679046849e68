/*
 * Encrypts and decrypts the content of one file with AES, using a key derived from the file's own
 * name, so the same name always yields the same key. The constructor builds one encrypting and one
 * decrypting cipher; if key or cipher setup throws, the stack trace is printed and the ciphers
 * stay null. Each write call replaces the whole file with freshly encrypted bytes, and each read
 * call decrypts from the start of the file.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class EncryptFile
{
	private final String ALGORITHM = "AES";

	SecretKeySpec mKey;

	String mFilename;

	File mFile;

	Cipher mInCipher;

	Cipher mOutCipher;

	CipherInputStream mIn;

	CipherOutputStream mOut;

	public EncryptFile(String filename)
	{
		// Get Key from File Name
		mFilename = filename;
		try
		{
			mKey = new SecretKeySpec(getRawKey(filename.getBytes()), "AES");
			mOutCipher = Cipher.getInstance(ALGORITHM);
			mOutCipher.init(Cipher.ENCRYPT_MODE, mKey);
			mInCipher = Cipher.getInstance(ALGORITHM);
			mInCipher.init(Cipher.DECRYPT_MODE, mKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private byte[] getRawKey(byte[] seed) throws Exception
	{
		// a seeded SHA1PRNG no longer gives the same key twice (Android 4.2 on): derive it from the seed
		byte[] raw = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(seed), 16);
		return raw;
	}

	public void Open()
	{
		mFile = new File(mFilename);
	}

	public void close()
	{
	}

	public void write(byte[] b) throws FileNotFoundException, IOException
	{
		if (mFile == null)
			Open();
		FileOutputStream os = new FileOutputStream(mFile);
		mOut = new CipherOutputStream(os, mOutCipher);
		mOut.write(b);
		mOut.flush();
		// Closing the cipher stream finishes the encryption, writing its last block, and closes
		// the file, so the data is complete only after this call.
		mOut.close();
	}

	public void write(byte[] b, int off, int len) throws FileNotFoundException, IOException
	{
		if (mFile == null)
			Open();
		FileOutputStream os = new FileOutputStream(mFile);
		mOut = new CipherOutputStream(os, mOutCipher);
		mOut.write(b, off, len);
		mOut.flush();
		mOut.close();
	}

	public int read(byte[] b, int off, int len) throws FileNotFoundException, IOException
	{
		if (mFile == null)
			Open();
		FileInputStream is = new FileInputStream(mFile);
		mIn = new CipherInputStream(is, mInCipher);
		// A single read may return fewer than len bytes, or -1 for an empty file; the caller gets
		// only what this one call delivers.
		int res = mIn.read(b, off, len);
		mIn.close();
		return res;
	}

	public int read(byte[] b) throws FileNotFoundException, IOException
	{
		if (mFile == null)
			Open();
		FileInputStream is = new FileInputStream(mFile);
		mIn = new CipherInputStream(is, mInCipher);
		int res = mIn.read(b);
		mIn.close();
		return res;
	}
}
