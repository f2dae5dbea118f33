<%--
  UUV 统一用户视图(组织机构和人员目录)Web服务的替身(开发和测试用，不随程序发布)。
  真正的UUV是省公司的目录服务器(SOAP RPC/encoded, 命名空间 http://uuv.gdeiac.com)，本系统的 UUVClient 用 Axis 调用它；
  同步线程(UUVSyncThread -> UUVModifyService)只调用 GetDataModifyRecords 和 GetDataModifyRecordsByMax。这里:
  - SOAP请求(POST，带SOAPAction头): 按 UUVUtil.CreateAuthenticator 的算法，用与本系统共享的 IASIDORG/IASKeyORG
    (直接读 WEB-INF/config.properties)校验 IASID+TimeStamp 的 Authenticator，不对就回 Result=1；
    对就回 <ResultMessage><Result>0</Result><UUVChangeLogs>..</UUVChangeLogs></ResultMessage>，其中是LogID大于请求的
    LogID的变更记录(按LogID排序，ByMax最多MaxRecord条；不看StartTime/EndTime)。其他操作回 Result=1。
  - 页面: 显示保存的变更记录；表单参数 changeLogs 是一个或多个 <UUVChangeLog>(LogTime、ObjectType、ActionType、Sync)，
    提交即添加，LogID由这里编号。
  记录只存在内存里，重启即清空；LogID从以秒计的当前时间起编，所以重启后仍大于本系统已经取到的LogID。
--%><%@ page contentType="text/html;charset=UTF-8" import="java.io.*,java.util.*,javax.xml.parsers.*,javax.xml.transform.*,javax.xml.transform.dom.*,javax.xml.transform.stream.*,org.w3c.dom.*,com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.PSOCryptography"
%><%!
	// 保存的变更记录: LogID -> <UUVChangeLog>...</UUVChangeLog>
	static final TreeMap<Long, String> RECORDS = new TreeMap<Long, String>();
	static long lastLogID = 0;

	static String text(Element e, String name) {
		NodeList list = e.getElementsByTagNameNS("*", name);
		return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	static String answer(Element op, Properties conf) throws Exception {
		String iasId = text(op, "IASID");
		String original = iasId + text(op, "TimeStamp");
		String expected = PSOCryptography.Encrypt(PSOCryptography.GenerateDigest(original) + original,
				conf.getProperty("IASKeyORG"), PSOCryptography.defaultIV);
		StringBuilder sb = new StringBuilder("<ResultMessage><IASID>").append(esc(iasId)).append("</IASID>");
		if (!iasId.equals(conf.getProperty("IASIDORG")) || !expected.equals(text(op, "Authenticator"))) {
			sb.append("<Result>1</Result><ErrorDescription>Authenticator验证失败</ErrorDescription>");
		} else if (!op.getLocalName().startsWith("GetDataModifyRecords")) {
			sb.append("<Result>1</Result><ErrorDescription>替身不提供").append(op.getLocalName()).append("</ErrorDescription>");
		} else {
			String logID = text(op, "LogID");
			int max = op.getLocalName().endsWith("ByMax") ? Integer.parseInt(text(op, "MaxRecord")) : Integer.MAX_VALUE;
			sb.append("<Result>0</Result><ErrorDescription/><UUVChangeLogs>");
			synchronized (RECORDS) {
				for (String record : RECORDS.tailMap(logID.length() == 0 ? 0 : Long.parseLong(logID), false).values()) {
					if (max-- <= 0) break;
					sb.append(record);
				}
			}
			sb.append("</UUVChangeLogs>");
		}
		return sb.append("</ResultMessage>").toString();
	}
%><%
	if (request.getHeader("SOAPAction") != null) {
		Element body = (Element) parse(request.getInputStream()).getElementsByTagNameNS("*", "Body").item(0);
		Node op = body.getFirstChild();
		while (op.getNodeType() != Node.ELEMENT_NODE) op = op.getNextSibling();
		Properties conf = new Properties();
		conf.load(application.getResourceAsStream("/WEB-INF/config.properties"));
		String name = op.getLocalName();
		out.clearBuffer();
		response.setContentType("text/xml;charset=UTF-8");
		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
				+ "<ns1:" + name + "Response soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns1=\"http://uuv.gdeiac.com\">"
				+ "<" + name + "Result xsi:type=\"xsd:string\">" + esc(answer((Element) op, conf)) + "</" + name + "Result>"
				+ "</ns1:" + name + "Response></soapenv:Body></soapenv:Envelope>");
		return;
	}
	request.setCharacterEncoding("UTF-8");
	String changeLogs = request.getParameter("changeLogs");
	if (changeLogs != null) {
		Document doc = parse(new ByteArrayInputStream(("<r>" + changeLogs + "</r>").getBytes("UTF-8")));
		NodeList logs = doc.getElementsByTagName("UUVChangeLog");
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		synchronized (RECORDS) {
			for (int i = 0; i < logs.getLength(); i++) {
				Element log = (Element) logs.item(i);
				while (log.getElementsByTagName("LogID").getLength() > 0) log.removeChild(log.getElementsByTagName("LogID").item(0));
				lastLogID = Math.max(lastLogID + 1, System.currentTimeMillis() / 1000);
				Element id = doc.createElement("LogID");
				id.setTextContent(String.valueOf(lastLogID));
				log.insertBefore(id, log.getFirstChild());
				StringWriter xml = new StringWriter();
				transformer.transform(new DOMSource(log), new StreamResult(xml));
				RECORDS.put(lastLogID, xml.toString());
			}
		}
	}
	String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
%><html><head><title>UUV 替身</title></head><body>
<h3>UUV 变更记录</h3>
<table border="1">
	<tr><th>LogID</th><th>记录</th></tr>
<% synchronized (RECORDS) { for (Map.Entry<Long, String> e : RECORDS.entrySet()) { %>
	<tr><td><%=e.getKey()%></td><td><%=esc(e.getValue())%></td></tr>
<% } } %>
</table>
<form method="post" action="UUVService.jsp">
	添加变更记录(一个或多个 UUVChangeLog，LogID 自动编号；组织变更要配一条同时间的 ROO 关系记录):<br>
	<textarea name="changeLogs" rows="12" cols="120"><%=esc("<UUVChangeLog><LogTime>" + now + "</LogTime><ObjectType>ORG</ObjectType><ActionType>ADD</ActionType>"
		+ "<Sync><AFTER><OrgID>OR9000000001</OrgID><OrgName>新部门</OrgName></AFTER></Sync></UUVChangeLog>\n"
		+ "<UUVChangeLog><LogTime>" + now + "</LogTime><ObjectType>ROO</ObjectType><ActionType>ADD</ActionType>"
		+ "<Sync><AFTER><UpObjID>OR1000000001</UpObjID><SubObjID>OR9000000001</SubObjID><DisplayOrder>1</DisplayOrder></AFTER></Sync></UUVChangeLog>")%></textarea><br>
	<input type="submit" value="添加">
</form>
</body></html>
