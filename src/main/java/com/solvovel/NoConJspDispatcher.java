/*
 * Turns a servlet path containing ".jsps" into the matching ".jsp" path and forwards the request
 * there. POST is handled exactly like GET.
 */
package com.solvovel;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoConJspDispatcher extends HttpServlet {

	private static final long serialVersionUID = -7218109710676076968L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String url = req.getServletPath();
		// Everything from the first ".jsps" onward is replaced, e.g. "/a/list.jsps" becomes
		// "/a/list.jsp". A path without ".jsps" makes indexOf return -1, so substring throws
		// StringIndexOutOfBoundsException.
		url = url.substring(0, url.indexOf(".jsps")) + ".jsp";
		RequestDispatcher disp = req.getRequestDispatcher(url);
		// 把请求转发到jsp
		disp.forward(req, resp);
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}

}
