/*
 * Reads an update description XML stream into a VersionInfo with a pull parser. It walks the
 * events to the end of the document, and for each start tag whose name it knows it reads the
 * element's text into the matching field; other tags are skipped. In displayMessage each "##"
 * becomes a line break.
 */
package unnamed;

import com.jallanex.aximemodule.entity.VersionInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析更新信息的xml文件
 */
public class VersionInfoParser {

	public static VersionInfo parseVersionInfo(InputStream inStream) {
		VersionInfo updateInfo = new VersionInfo();
		try {
			// 实例化一个PULL解析器
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			// 为解析器设置要解析的输入流以及编码格式
			parser.setInput(inStream, "UTF-8");
			int event = parser.getEventType(); // 获取到第一个事件
			
			// Tags are matched by name at any depth, so a tag that appears twice overwrites the
			// earlier value.
			while (event != XmlPullParser.END_DOCUMENT) { // 只要不是文件结束
				switch (event) {
				case XmlPullParser.START_DOCUMENT:// 文档开始
					break;
				case XmlPullParser.START_TAG: // 标签开始
					String startTagName = parser.getName(); // 获取解析的标签名

					if ("version".equals(startTagName)) {
						// nextText leaves the parser on the element's end tag, and the next() call
						// below moves past it.
						updateInfo.setVersion(parser.nextText());
					} else if ("versionCode".equals(startTagName)) {
						// Non-numeric text throws NumberFormatException out of the method, because
						// only XML and IO errors are caught below.
						updateInfo.setVersionCode(Integer.parseInt(parser
								.nextText()));
					} else if ("updateTime".equals(startTagName)) {
						updateInfo.setUpdateTime(parser.nextText());
					} else if ("apkName".equals(startTagName)) {
						updateInfo.setApkName(parser.nextText());
					} else if ("md5code".equals(startTagName)) {
						updateInfo.setMd5Code(parser.nextText());
					} else if ("downloadURL".equals(startTagName)) {
						updateInfo.setDownloadURL(parser.nextText());
					} else if ("displayMessage".equals(startTagName)) {
						updateInfo.setDisplayMessage(splitToLines(
								parser.nextText(), "##"));
					} else if ("versionUpdateStatus".equals(startTagName)) {
						// Only "true", in any letter case, gives true; any other text gives false.
						updateInfo.setVersionUpdateStatus(Boolean
								.parseBoolean(parser.nextText()));
					}

					break;
				case XmlPullParser.END_TAG: // 标签结束
					break;
				}
				
				event = parser.next(); // 进入下一个元素并触发相应
			}
		} catch (XmlPullParserException e) {
			// After an error the fields read so far stay set, and the partly filled object is
			// returned rather than null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return updateInfo;
	}

	/**
	 * 对message进行分段处理，以换行标识为依据
	 * */
	private static String splitToLines(String message, String lineIdentify) {
		StringBuilder result = new StringBuilder();

		// split takes a regular expression, and "##" has no special characters in one; trailing
		// empty pieces are dropped, so "a##b##" gives "a" and "b", and the result is "a\nb\n",
		// with every line, including the last, ending in a newline.
		String[] lines = message.split(lineIdentify);
		for (String line : lines) {
			result.append(line);
			result.append("\n");
		}
		return result.toString();
	}
}
