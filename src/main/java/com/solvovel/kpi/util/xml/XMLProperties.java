/*
 * Reads and edits an XML document through dotted property names. toXPath turns a name into an
 * absolute XPath below the root, which the getters and deleteProperty evaluate, while setProperty
 * walks the same parts itself and creates missing elements. The document is kept in memory. The
 * two synchronized writers save it back to the file after each change, but an instance built from
 * XML text has no file, so its changes stay in memory.
 */
package com.solvovel.kpi.util.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * XML配置文件读写。属性名以"."分隔各级元素(不含根元素)，
 * 元素可带属性条件，如 event[name=X].listeners.listener
 */
public class XMLProperties {

	/**
	 * Null when the instance was built from XML text; save checks this.
	 */
	private File file;

	private Document doc;

	/**
	 * 从文件读取
	 */
	public XMLProperties(String fileName) throws IOException {
		file = new File(fileName);
		try {
			doc = new SAXReader().read(file);
		} catch (DocumentException e) {
			// The parse error is rethrown as IOException with only its message, so this
			// constructor declares a single checked exception.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * 从XML文本读取
	 */
	public XMLProperties(String xml, int flag) throws DocumentException {
		// The flag only selects this overload; its value is not read.
		doc = new SAXReader().read(new StringReader(xml));
	}

	public String getProperty(String name) {
		Node node = doc.selectSingleNode(toXPath(name));
		// Returns null when the path matches nothing. The text is trimmed before it is returned.
		return node == null ? null : node.getText().trim();
	}

	/**
	 * 取多值属性
	 */
	public String[] getProperties(String name) {
		// Values come in document order, and an unmatched path gives an empty array rather than
		// null.
		List<?> nodes = doc.selectNodes(toXPath(name));
		String[] values = new String[nodes.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ((Node) nodes.get(i)).getText().trim();
		}
		return values;
	}

	public synchronized void setProperty(String name, String value) {
		Element element = doc.getRootElement();
		// Splits on dots outside brackets. The lookahead rejects a dot that is followed by ']'
		// before any '[', so 'event[name=a.b].x' yields 'event[name=a.b]' and 'x'.
		for (String part : name.split("\\.(?![^\\[]*\\])")) {
			int b = part.indexOf('[');
			String tag = b < 0 ? part : part.substring(0, b);
			// The [k=v] condition becomes the attribute test [@k='v'] and is looked up among
			// direct children only, because the path is relative.
			Element child = (Element) element.selectSingleNode(part.replaceAll("\\[(\\w+)=([^\\]]*)\\]", "[@$1='$2']"));
			if (child == null) {
				// A missing step is created with its condition attribute set, so the next lookup
				// with the same part finds it.
				child = element.addElement(tag);
				if (b >= 0) {
					String cond = part.substring(b + 1, part.length() - 1);
					int eq = cond.indexOf('=');
					// The attribute value is everything after the first '=' inside the brackets.
					child.addAttribute(cond.substring(0, eq), cond.substring(eq + 1));
				}
			}
			element = child;
		}
		element.setText(value);
		// Each set rewrites the whole file.
		save();
	}

	public synchronized void deleteProperty(String name) {
		Node node = doc.selectSingleNode(toXPath(name));
		if (node != null) {
			// Detaching removes the node with its subtree. Nothing is written when the path
			// matched nothing.
			node.detach();
			save();
		}
	}

	/**
	 * name元素下每个子元素的各子元素，以名-值的Map列出
	 */
	public List<Map<String, String>> getChildrenL2Properties(String name) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Unlike the dotted getters, name here is searched anywhere in the document with '//', and
		// only the first match is used.
		Element element = (Element) doc.selectSingleNode("//" + name);
		if (element != null) {
			for (Object child : element.elements()) {
				list.add(toMap((Element) child));
			}
		}
		return list;
	}

	/**
	 * name元素的各子元素，以名-值的Map列出
	 */
	public Map<String, String> getChildrenMapProperties(String name) {
		Element element = (Element) doc.selectSingleNode("//" + name);
		return element == null ? new HashMap<String, String>() : toMap(element);
	}

	private Map<String, String> toMap(Element element) {
		Map<String, String> map = new HashMap<String, String>();
		for (Object child : element.elements()) {
			// When children share a name, the later put overwrites, so only the last value stays.
			map.put(((Element) child).getName(), ((Element) child).getTextTrim());
		}
		return map;
	}

	/**
	 * a.b[x=y].c 转为XPath: /根/a/b[@x='y']/c
	 */
	private String toXPath(String name) {
		StringBuilder sb = new StringBuilder("/*");
		for (String part : name.split("\\.(?![^\\[]*\\])")) {
			sb.append('/').append(part.replaceAll("\\[(\\w+)=([^\\]]*)\\]", "[@$1='$2']"));
		}
		return sb.toString();
	}

	private void save() {
		if (file == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			// Pretty-printing reformats the whole file on every save.
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
			writer.write(doc);
			writer.close();
		} catch (IOException e) {
			// IO failures surface unchecked, so setProperty and deleteProperty declare no
			// exception.
			throw new IllegalStateException(e);
		}
	}
}
