/*
 * Reads the User.config asset into flags that say which payment SDKs are supported and whether MM
 * is present, parsing it as tag-delimited text rather than as XML. The constructor loads the file
 * at once; PayHelper then only queries the getters.
 */
package wb.module.iap;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UserConfig {
	public UserConfig(Context cxt) {
		loadConfigFromAssets(cxt, "User.config");
	}

	/**
	 * Returns -1 for a missing, unreadable or empty file, leaving every flag at its default:
	 * false, except ContainsMM, which starts true.
	 */
	public int loadConfigFromAssets(Context cxt, String assetname) {
		String cfg = getStringFromAssetsFile(cxt, assetname);

		if (cfg == null || cfg.length() == 0)
			return -1;

		String smm = getValue(cfg, "<SupportMM>", "</SupportMM>");
		// A missing tag gives null and parseBoolean then gives false; only the exact text true, in
		// any case, enables a flag, so " true" with a leading space does not.
		mSupportMM = Boolean.parseBoolean(smm);
		String scte = getValue(cfg, "<SupportCTE>", "</SupportCTE>");
		mSupportCTE = Boolean.parseBoolean(scte);
		String swo = getValue(cfg, "<SupportUnionWo>", "</SupportUnionWo>");
		mSupportUnionWo = Boolean.parseBoolean(swo);

		String sgm = getValue(cfg, "<SupportGM>", "</SupportGM>");
		mSupportGM = Boolean.parseBoolean(sgm);

		String scmm = getValue(cfg, "<ContainsMM>", "</ContainsMM>");
		// ContainsMM keeps its default of true unless the tag is present.
		if (scmm != null)
			mContainsMM = Boolean.parseBoolean(scmm);
		return 0;
	}

	public boolean isSupportMM() {
		return mSupportMM;
	}

	public boolean isSupportGM() {
		return mSupportGM;
	}

	public boolean isSupportUnionWo() {
		return mSupportUnionWo;
	}

	public boolean isSupportCTE() {
		return mSupportCTE;
	}

	public boolean isContainsMM() {
		return mContainsMM;
	}

	private boolean mSupportMM;
	private boolean mSupportGM;
	private boolean mSupportUnionWo;
	private boolean mSupportCTE;
	private boolean mContainsMM = true;

	private String getValue(String content, String start, String end) {
		int startinx = content.indexOf(start);
		if (startinx > -1) {
			String result;
			// For "<SupportMM>true</SupportMM>" at offset 0, the value starts at 11 and the end
			// tag at 15, giving "true".
			startinx = startinx + start.length();
			int endinx = content.indexOf(end);
			if (endinx > -1) {
				result = content.substring(startinx, endinx);
				return result;
			}
		}
		return null;
	}

	private String getStringFromAssetsFile(Context context, String filename) {
		String ret = null;
		StringBuilder readstring = new StringBuilder();
		InputStream instream = null;
		try {
			instream = context.getAssets().open(filename);
			if (instream == null)
				return ret;
			BufferedReader bufferreader = new BufferedReader(new InputStreamReader(instream));
			try {
				while (bufferreader.ready()) {
					String str = bufferreader.readLine();
					// Lines are joined with no separator, so a tag split across lines still
					// matches.
					readstring.append(str);
				}
				bufferreader.close();
			} catch (IOException e) {
				return ret;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		ret = readstring.toString();
		return ret;
	}
}
