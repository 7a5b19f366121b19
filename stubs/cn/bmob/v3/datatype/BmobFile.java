/* Stand-in for Bmob's cloud file storage (not served): a stored file. */
package cn.bmob.v3.datatype;

public class BmobFile {
	private final String url;

	public BmobFile(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
