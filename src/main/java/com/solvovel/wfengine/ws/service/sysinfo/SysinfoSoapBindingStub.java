/*
 * Client proxy for the sysinfo web service, using Apache Axis with SOAP 1.1 RPC/encoded messages.
 * Each public operation names its string parameters and delegates to invoke, which builds a fresh
 * Call through createCall, sends the arguments and casts the reply to ActionResult. createCall
 * copies the connection settings cached on the Stub base class, such as endpoint, credentials,
 * timeout and extra properties, onto each Call, so these must be set on the stub before an
 * operation runs.
 */
package com.solvovel.wfengine.ws.service.sysinfo;

import com.solvovel.wfengine.ws.assist.ActionResult;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;

/**
 * sysinfo服务的Axis客户端（RPC/encoded），由ISysInfoServiceLocator创建
 */
public class SysinfoSoapBindingStub extends org.apache.axis.client.Stub implements ISysInfo {

	/**
	 * 服务命名空间，与ISysInfoServiceLocator一致
	 */
	private static final String NAMESPACE = "urn:sysinfo.service.ws.wfengine.solvovel.com";

	/**
	 * Type name used both as the declared return type and in the bean serializer registration. It
	 * must match the type the server sends back.
	 */
	private static final QName ACTION_RESULT_QNAME = new QName(NAMESPACE, "ActionResult");

	public SysinfoSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		// When no service is supplied, a plain Axis Service is created so the stub can work on its
		// own.
		if (service == null) {
			service = new org.apache.axis.client.Service();
		}
		super.service = service;
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
		// The endpoint is only cached here; createCall applies it to each Call.
		super.cachedEndpoint = endpointURL;
	}

	public ActionResult sysLogon(String userCode, String userCategory) throws RemoteException {
		// Parameter names and their order must match the server's operation, because RPC style
		// sends them as named elements in this order.
		return invoke("sysLogon", new String[] { "userCode", "userCategory" },
				new Object[] { userCode, userCategory });
	}

	public ActionResult sysLogout(String userCode, String userCategory) throws RemoteException {
		return invoke("sysLogout", new String[] { "userCode", "userCategory" },
				new Object[] { userCode, userCategory });
	}

	public ActionResult initalSystem(String rulePackFileFullName) throws RemoteException {
		return invoke("initalSystem", new String[] { "rulePackFileFullName" },
				new Object[] { rulePackFileFullName });
	}

	/**
	 * 调用一个操作：参数均为xsd:string，返回ActionResult
	 */
	private ActionResult invoke(String operation, String[] paramNames, Object[] args)
			throws RemoteException {
		// Fails before any network work when no endpoint was given.
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Call call = createCall();
		call.setOperationName(new QName(NAMESPACE, operation));
		// Every parameter is declared as an input xsd:string, which is why each operation takes
		// String arguments only.
		for (int i = 0; i < paramNames.length; i++) {
			call.addParameter(new QName("", paramNames[i]), Constants.XSD_STRING,
					String.class, ParameterMode.IN);
		}
		call.setReturnType(ACTION_RESULT_QNAME, ActionResult.class);
		setRequestHeaders(call);
		setAttachments(call);
		Object resp = call.invoke(args);
		// A RemoteException that comes back as the response object is rethrown, so callers see an
		// exception rather than a failed cast.
		if (resp instanceof RemoteException) {
			throw (RemoteException) resp;
		}
		// Response attachments are read only after a reply that is not a fault.
		extractAttachments(call);
		return (ActionResult) resp;
	}

	/**
	 * 创建Call：带上Stub中缓存的地址、认证、超时等设置，并注册ActionResult的序列化
	 */
	private Call createCall() throws RemoteException {
		Call call;
		try {
			call = super._createCall();
		} catch (javax.xml.rpc.ServiceException e) {
			throw new AxisFault("Failure trying to get the Call object", e);
		}
		// Session handling is set only when it was configured on the stub; otherwise the Call
		// keeps its default.
		if (super.maintainSessionSet) {
			call.setMaintainSession(super.maintainSession);
		}
		if (super.cachedUsername != null) {
			call.setUsername(super.cachedUsername);
		}
		if (super.cachedPassword != null) {
			call.setPassword(super.cachedPassword);
		}
		call.setTargetEndpointAddress(super.cachedEndpoint);
		if (super.cachedTimeout != null) {
			call.setTimeout(super.cachedTimeout);
		}
		if (super.cachedPortName != null) {
			call.setPortName(super.cachedPortName);
		}
		// Copies every custom property set on the stub onto this Call.
		Enumeration<Object> keys = super.cachedProperties.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			call.setProperty(key, super.cachedProperties.get(key));
		}
		call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
		call.setOperationStyle(Style.RPC);
		call.setOperationUse(Use.ENCODED);
		call.setEncodingStyle(Constants.URI_SOAP11_ENC);
		// A SOAPAction header is sent, with an empty value.
		call.setUseSOAPAction(true);
		call.setSOAPActionURI("");
		// Bean serializers map ActionResult's properties to and from XML elements; without this
		// mapping the reply could not be read back as an ActionResult.
		call.registerTypeMapping(ActionResult.class, ACTION_RESULT_QNAME,
				BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
		return call;
	}
}
