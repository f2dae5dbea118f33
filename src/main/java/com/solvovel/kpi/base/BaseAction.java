/*
 * Base class for Struts dispatch actions built on Spring's MappingDispatchActionSupport, holding
 * helpers that end a request. Most helpers set the content type and write a short <script> block
 * straight to the response. They then close the writer, so each must be an action's last output.
 * The scripts alert a tip and then close a popup, reload or redirect its opener, or send the
 * current window to a URL or the Referer. Some helpers choose closing or redirecting from the
 * close_window and resflush_parent request parameters, where only "1" counts; goRedirectPage
 * instead forwards to a shared JSP with request attributes.
 */
package com.solvovel.kpi.base;

import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.util.BeanUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForward;
import org.springframework.web.struts.MappingDispatchActionSupport;

public abstract class BaseAction extends MappingDispatchActionSupport {
	/**
	 * 是否关闭刷新父窗口
	 */
	protected static final String CLOSE_WINDOW = "1"; // 是否需要关闭的标志值
	/**
	 * Value the resflush_parent parameter must equal for the opener to be reloaded; it also equals
	 * CLOSE_WINDOW and is passed as the third argument to ParamUtils in refresh(request, response,
	 * tip).
	 */
	protected static final String RESFLUSH_PARENT_WINDOW = "1";

	/**
	 * Request parameter names read by isCloseWindow, isReflushPWindow and refresh(request,
	 * response, tip).
	 */
	protected static final String CLOSE_WINDOW_PARAM = "close_window";
	protected static final String RESFLUSH_PARENT_WINDOW_PARAM = "resflush_parent";

	/**
	 * 初始化日志对象
	 */
	protected Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Both tips are looked up from Globals under these keys each time an action instance is
	 * constructed.
	 */
	protected final String TIP_SUCCESS = Globals
			.getProperty("message.doSuccess");
	protected final String TIP_FAIL = Globals.getProperty("message.doFail");

	/**
	 * 跳转页面
	 */
	protected final String REDIRECT_PAGE = "/web/pub/redirect.jsp";

	/**
	 * 错误信息session
	 */
	public static final String TIP_VALIDATE_MESSAGE = "TIP_VALIDATE_MESSAGE";

	/**
	 * Context path that refresh, autoRefresh, closeWindowAndRefreshParent and showModalDialog put
	 * in front of application-relative URLs, e.g. "/app" + "/kpi/list.do".
	 */
	protected String webContext(HttpServletRequest request) {
		return request.getContextPath();
	}

	protected String webRealPath(HttpServletRequest request) {
		return request.getSession().getServletContext().getRealPath("/");
	}

	/**
	 * Hands the whole request parameter map to BeanUtils.setProperties to fill obj's properties.
	 */
	protected void copy(Object obj, HttpServletRequest request) {
		BeanUtils.setProperties(obj, request.getParameterMap());
	}

	/**
	 * 生成并返回一段关闭当前页面的js代码
	 */
	protected void closeWindow(HttpServletRequest request,
			HttpServletResponse response, String tip) throws IOException {

		// The content type and charset are set before getWriter, because the writer's encoding is
		// fixed when it is first obtained.
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		out.print("alert('" + tip + "');");

		out.print("window.close();");
		out
				.print("window.returnValue = \"ok\";");
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * 生成并返回一段关闭当前页面的js代码, 刷新父窗口
	 */
	protected void closeWindow(HttpServletRequest request,
			HttpServletResponse response, String tip, int refreshParent)
			throws IOException {

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		// Only the int 1 adds the opener reload; the try/catch keeps an error in reaching the
		// opener from stopping the alert and close that follow.
		if (refreshParent == 1) {
			out
					.print("try{window.opener.location.reload();}catch(e){}");
		}

		out.print("alert('" + tip + "');");

		out.print("window.close();");
		out
				.print("window.returnValue = \"ok\";");
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * 生成并返回一段关闭当前页面的js代码，可以传回一个参数给父页面
	 */
	protected void closeWindow(HttpServletResponse response, String returnValue)
			throws IOException {

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		out.print("window.close();");
		// window.returnValue is the value that showModalDialog hands back to the page that opened
		// the dialog.
		out
				.print("window.returnValue = '" + returnValue + "';");
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * 生成并返回一段刷新父页面的js代码
	 */
	protected void closeWindowAndRefreshParent(HttpServletRequest request,
			HttpServletResponse response, String tips, String url)
			throws IOException {

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		out.print("  alert('" + tips + "!');");
		// url is application-relative: with context "/app", "/kpi/list.do" sends the opener to
		// "/app/kpi/list.do"; the tip gets a "!" appended.
		out.print("window.opener.location.href = '" + request.getContextPath()
				+ url + "';");
		out.print("  window.close();");
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * 首先要给出操作的提示信息，然后刷新父窗口，最后关闭当前窗口
	 * 
	 * @param request
	 * @param response
	 * @param tip
	 * @throws IOException
	 */
	protected void closeWindowAndRefreshParent(HttpServletRequest request,
			HttpServletResponse response, String tip) throws IOException {

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		// Alerts first, then reloads the opener, then closes, so the user sees the message before
		// the popup goes away.
		out.print("  alert('" + tip + "!');");
		// 刷新父框框
		out
				.print("try{window.opener.location.reload();}catch(e){}");
		// 关闭当前框框
		out.print("window.close();");
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * 关闭当前窗口或跳转到指定的页面
	 * 
	 * @param request
	 *            HttpServletRequest对象
	 * @param response
	 *            HttpServletResponse对象
	 * @param tip
	 *            提示信息
	 * @param url
	 *            跳转页面
	 */
	protected void refresh(HttpServletRequest request,
			HttpServletResponse response, String tip, String url)
			throws IOException {

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		// An empty tip skips the alert; an empty url leaves the window where it is, so the script
		// may output nothing but the tags.
		if (!StringUtils.isEmpty(tip)) {
			out.print("alert('" + tip + "');");
		}

		// 如果要刷新的路径不为空
		if (!StringUtils.isEmpty(url)) {
			// The context path and url are escaped together, since both end up inside the
			// single-quoted JS string.
			out
					.print("window.location.href = '"
							+ jsEscape(webContext(request) + url) + "'");
		}
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * Uses absoluteUrl as given, with no context prefix, and always alerts, even an empty tip,
	 * with "!" appended.
	 */
	protected void refresh(HttpServletResponse response, String tip,
			String absoluteUrl) throws IOException {
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("  alert('" + tip + "!');");
		out.print("window.location.href = '" + jsEscape(absoluteUrl) + "'");
		out.print("</script>");
		out.flush();
		out.close();
	}

	protected void refresh(HttpServletResponse response, String tip,
			String absoluteUrl, String close_window) throws IOException {
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		if (!StringUtils.isEmpty(tip)) {
			out.print("alert('" + tip + "');");
		}

		// Only the string "1" closes the popup after reloading its opener; any other value, null
		// included, reloads the opener and redirects this window to absoluteUrl.
		if (CLOSE_WINDOW.equals(close_window)) { // 如果是不转向而是关闭

			out.print("window.returnValue = \"ok\";");
			out.print("window.opener.location.reload();"); // 父框框需要刷新一下
			out.print("window.opener = null;");
			out.print("window.close();");

		} else { // 如果是转向列表页
			out
					.print("window.opener.location.href = window.opener.location.href;");
			out.print("window.opener.location.reload();");
			out.print("window.location.href = '" + jsEscape(absoluteUrl) + "'");
		}
		out.print("</script>");
		out.flush();
		out.close();
	}

	/**
	 * 自动判断关闭窗口还是刷新页面
	 * 
	 * @param request
	 *            HttpServletRequest对象
	 * @param response
	 *            HttpServletResponse对象
	 * @param tip
	 *            提示信息
	 * @param url
	 *            跳转页面
	 */
	protected void autoRefresh(HttpServletRequest request,
			HttpServletResponse response, String tip, String url)
			throws IOException {
		response.setContentType("text/html;charset=utf-8");

		PrintWriter out = response.getWriter();
		out.print("<script>");
		if (!StringUtils.isEmpty(tip)) {
			out.print("alert('" + tip + "');");
		}

		// Example: close_window=1 with no resflush_parent sets returnValue and closes without
		// touching the opener; close_window absent with resflush_parent=1 reloads the opener and
		// sends this window to context + url.
		boolean isCloseWindow = isCloseWindow(request);
		if (isCloseWindow) {
			out.print("window.returnValue = \"ok\";");
			if (isReflushPWindow(request)) {
				out
						.print("try{window.opener.location.reload();}catch(e){}");
				out.print("window.opener = null;");
			}
			out.print("window.close();");
		} else {
			if (isReflushPWindow(request)) {
				out
						.print("try{window.opener.location.reload();}catch(e){}");
			}
			out
					.print("window.location.href = '" + webContext(request) + url
							+ "'");
		}
		out.print("</script>");

		out.flush();
		out.close();
	}

	protected void refresh(HttpServletRequest request,
			HttpServletResponse response, String tip, int isClose)
			throws IOException {
		// The int becomes a string so that 1 matches CLOSE_WINDOW's "1"; every other value goes
		// back to the Referer.
		String close_window = isClose + "";
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		if (!StringUtils.isEmpty(tip)) {
			out.print("alert('" + tip + "');");
		}

		if (CLOSE_WINDOW.equals(close_window)) { // 如果是不转向而是关闭

			out
					.print("try{window.opener.location.reload();}catch(e){}");
			out.print("window.returnValue = \"ok\";");
			out.print("window.opener = null;");
			out.print("window.close();");

		} else { // 如果是转向来源页
			out
					.print("window.location.href = '" + jsEscape(getReferer(request)) + "'");
		}
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * 刷新父窗口
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	protected void refresh(HttpServletRequest request,
			HttpServletResponse response, String tip) throws IOException {
		// Whatever ParamUtils returns is compared with "1" to choose closing the popup over
		// returning to the Referer.
		String close_window = ParamUtils.getParameter(request,
				CLOSE_WINDOW_PARAM, RESFLUSH_PARENT_WINDOW);
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		if (!StringUtils.isEmpty(tip)) {
			out.print("alert('" + tip + "');");
		}

		if (CLOSE_WINDOW.equals(close_window)) { // 如果是不转向而是关闭

			// The opener is reloaded before the popup closes, so it shows the result of the
			// action.
			out.print("window.opener.location.reload();"); // 父框框需要刷新一下
			out.print("window.returnValue = \"ok\";");
			out.print("window.opener = null;");
			out.print("window.close();");

		} else { // 如果是转向来源页
			out
					.print("window.location.href = '" + jsEscape(getReferer(request)) + "'");
		}
		out.print("</script>");

		out.flush();
		out.close();
	}

	/**
	 * 取得当前页面来处的URL
	 * 
	 * @param request
	 * @return
	 */
	protected String getReferer(HttpServletRequest request) throws IOException {
		// getHeader returns null when the browser sends no Referer.
		return request.getHeader("Referer"); // 得到来源页面的url
	}

	/**
	 * 转义为可放入单引号JS字符串的内容
	 */
	protected static String jsEscape(String s) {
		// String.valueOf turns null into the four characters "null", so the method never throws on
		// null input.
		String v = String.valueOf(s);
		// The initial capacity fits unescaped text; the builder grows when escapes lengthen it.
		StringBuilder sb = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '<':
				sb.append("\\u003c");
				break;
			case '>':
				sb.append("\\u003e");
				break;
			default:
				if (c < 0x20 || c == 0x2028 || c == 0x2029) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 返回HTML格式的内容
	 * 
	 * @param response
	 * @param tips
	 * @throws IOException
	 */
	protected void htmlOutput(HttpServletResponse response, Object tips)
			throws IOException {
		// Only the encoding is set here, not a content type; print(Object) writes
		// String.valueOf(tips), so null prints "null", and close flushes the text.
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(tips);
		out.close();
	}

	/**
	 * 返回跳转页面
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param operationMsg
	 *            信息
	 * @param redirectUrls
	 *            待跳转的链接数组
	 * @param waitingTime
	 *            等待时间
	 * @return ActionForward
	 */
	protected ActionForward goRedirectPage(HttpServletRequest request,
			String operationMsg, String[][] redirectUrls, int waitingTime) {
		// REDIRECT_PAGE reads these values under the keys "redirect", "wait" and "message"; the
		// returned ActionForward is not a redirect, so Struts forwards and the attributes survive.
		request.setAttribute("redirect", redirectUrls);
		request.setAttribute("wait", new Integer(waitingTime));
		request.setAttribute("message", operationMsg);
		return new ActionForward(REDIRECT_PAGE);
	}

	/**
	 * 是否关闭当前窗口
	 * 
	 * @param request
	 * @return
	 */
	protected boolean isCloseWindow(HttpServletRequest request) {
		// Only the exact parameter value "1" counts; an absent parameter gives null and therefore
		// false.
		return CLOSE_WINDOW.equals(request.getParameter(CLOSE_WINDOW_PARAM));
	}

	/**
	 * 是否刷新父窗口
	 * 
	 * @param request
	 * @return
	 */
	protected boolean isReflushPWindow(HttpServletRequest request) {
		return RESFLUSH_PARENT_WINDOW
				.equals(request.getParameter(RESFLUSH_PARENT_WINDOW_PARAM));
	}

	/**
	 * 解析JSON，将Map转换成JSON字符串
	 * 
	 * @param map
	 *            Map对象
	 * @return JSON
	 */
	protected String parseJSON(Map<String, String> map) {
		// Each key and value is written between double quotes as given, in map iteration order; a
		// null map yields "{}", and {a=1, b=x} yields {"a":"1","b":"x"}.
		StringBuffer json = new StringBuffer();
		json.append("{");
		if (map != null) {
			int i = 0;
			for (Map.Entry<String, String> me : map.entrySet()) {
				// A comma goes before every entry but the first, so there is no trailing comma.
				if (i > 0)
					json.append(",");
				json.append(String.format("\"%s\":\"%s\"", me.getKey(), me
						.getValue()));
				i++;
			}
		}
		json.append("}");
		return json.toString();
	}

	/**
	 * 判断当前请求是否为异步请求（Ajax）
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return 是否为异步请求（Ajax）
	 */
	protected boolean isAjaxReqeust(HttpServletRequest request) {
		boolean ajaxRequest = false;
		// The header must equal "XMLHttpRequest" exactly (case-sensitive); failing that, a true
		// isAjax parameter also marks the request as Ajax.
		if (!StringUtils.isEmpty(request.getHeader("X-Requested-With"))
				&& request.getHeader("X-Requested-With").equals(
						"XMLHttpRequest")) {
			ajaxRequest = true;
		} else if (ParamUtils.getBooleanParameter(request, "isAjax")) {
			ajaxRequest = true;
		}
		return ajaxRequest;
	}

	/**
	 * 输出模态窗口打开JS脚本
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @param url
	 *            页面URL
	 * @param opts
	 *            参数
	 * @throws IOException
	 */
	protected void showModalDialog(HttpServletRequest request,
			HttpServletResponse response, String url, String opts)
			throws IOException {

		// Only the encoding is set here; unlike the script helpers, no content type is declared.
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();

		// url is application-relative and gets the context path; empty opts fall back to a 340x500
		// px dialog with the status bar off.
		url = webContext(request) + url;
		if (StringUtils.isEmpty(opts)) {
			opts = "dialogHeight:340px;dialogWidth:500px;status=off";
		}

		out.print("<script>");
		// The current window is passed as the dialog's arguments, and url and opts are placed
		// inside double-quoted JS strings.
		out.print("window.showModalDialog(\"" + url + "\",window,\"" + opts
				+ "\")");
		out.print("</script>");
		out.close();
	}
}
