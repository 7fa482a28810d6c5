/*
 * Encrypts or decrypts one whole file with AES in CBC mode when the valueless setting Encrypt or
 * Decrypt is read through getProperty. The typed setters only store settings, byte arrays as hex
 * text, and getProperty reads them back when the operation runs, so they must be called first. The
 * input is read fully into memory and fed to the cipher in 4096-byte chunks with a progress event
 * per chunk. The result is then written to the output file in one go, followed by a message event.
 */
package RalteZo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the file encryption engine behind ProgressListenerAdapter: the valueless settings
 * "Encrypt" and "Decrypt" run AES/CBC through javax.crypto from InputFile to OutputFile. The key is
 * the Key setting (hex) or is derived with the IV from KeyPassword and Salt (hex) by PBKDF2; the IV
 * setting (hex) overrides the derived one. UseHex writes and reads the encrypted data as hex text.
 */
public class DataProcessor extends ComponentBase {

    private static final int CHUNK = 4096;
    private final DataProcessorEvents events;

    public DataProcessor(DataProcessorEvents events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setOverwrite(boolean overwrite) {
        set("Overwrite", overwrite);
    }

    public void setKeyPassword(String password) {
        set("KeyPassword", password);
    }

    /**
     * Byte settings are kept as hex text and parsed back with HexFormat in getProperty, so
     * malformed hex set some other way surfaces there as an IllegalArgumentException.
     */
    public void setSaltBytes(byte[] salt) {
        set("Salt", HexFormat.of().formatHex(salt));
    }

    public void setKeyBytes(byte[] key) {
        set("Key", HexFormat.of().formatHex(key));
    }

    public void setIvBytes(byte[] iv) {
        set("IV", HexFormat.of().formatHex(iv));
    }

    public void setInputFile(String file) {
        set("InputFile", file);
    }

    public void setOutputFile(String file) {
        set("OutputFile", file);
    }

    public void setUseHex(boolean useHex) {
        set("UseHex", useHex);
    }

    public void setAutoReset(boolean autoReset) {
        set("AutoReset", autoReset);
    }

    @Override
    protected String getProperty(KeyValueSetting setting) {
        boolean encrypt = setting.matchesName("Encrypt");
        // Any other setting, and Encrypt or Decrypt given a value, goes to the base class.
        if (!setting.isValueless() || !(encrypt || setting.matchesName("Decrypt"))) {
            return super.getProperty(setting);
        }
        try {
            File output = new File(get("OutputFile"));
            if (output.exists() && !setting("Overwrite").getBooleanValue()) {
                throw new ComponentException(PropertyUtil.format("The output file {0} already exists.", output));
            }
            boolean hex = setting("UseHex").getBooleanValue();
            byte[] data = Files.readAllBytes(new File(get("InputFile")).toPath());
            // Hex input is decoded only for Decrypt; the trim drops a trailing newline around the
            // hex text.
            if (!encrypt && hex) {
                data = HexFormat.of().parseHex(new String(data, StandardCharsets.US_ASCII).trim());
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = HexFormat.of().parseHex(get("Key"));
            byte[] iv = HexFormat.of().parseHex(get("IV"));
            // With no Key bytes, PBKDF2 yields 384 bits, or 48 bytes: bytes 0 to 31 become the
            // AES-256 key and bytes 32 to 47 the IV, unless the IV setting already gave one.
            if (key.length == 0) {
                byte[] salt = HexFormat.of().parseHex(get("Salt"));
                PBEKeySpec spec = new PBEKeySpec(get("KeyPassword").toCharArray(), salt.length == 0 ? new byte[8] : salt, 10000, 384);
                byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
                key = Arrays.copyOf(derived, 32);
                iv = iv.length == 0 ? Arrays.copyOfRange(derived, 32, 48) : iv;
            }
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(iv.length == 0 ? new byte[16] : iv));
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            for (int done = 0; done < data.length; ) {
                int length = Math.min(CHUNK, data.length - done);
                // update may return null when a chunk does not complete a cipher block.
                byte[] part = cipher.update(data, done, length);
                if (part != null) {
                    result.writeBytes(part);
                }
                done += length;
                // The percent uses long arithmetic so done times 100 cannot overflow on large
                // files; for 10000 input bytes the events report 4096 (40%), 8192 (81%) and 10000
                // (100%).
                events.onProgress(done, (int) (done * 100L / data.length));
            }
            // doFinal flushes the last block and handles PKCS5 padding, adding it on Encrypt and
            // checking and removing it on Decrypt.
            result.writeBytes(cipher.doFinal());
            byte[] out = encrypt && hex ? HexFormat.of().formatHex(result.toByteArray()).getBytes(StandardCharsets.US_ASCII) : result.toByteArray();
            Files.write(output.toPath(), out);
            events.onMessage(0, PropertyUtil.format("{0} bytes written to {1}.", out.length, output));
            return "";
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            events.onMessage(1, String.valueOf(e));
            throw new ComponentException(e);
        }
    }
}
