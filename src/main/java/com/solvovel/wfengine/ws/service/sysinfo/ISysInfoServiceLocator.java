/*
 * Axis client-side locator for the sysinfo web service. It holds the endpoint address and the WSDD
 * port name, and builds SysinfoSoapBindingStub proxies that use them. getsysinfo() turns the
 * stored address into a URL and delegates to getsysinfo(URL). getPort and setEndpointAddress route
 * only the port named "sysinfo" to those same members. Both values are read at the moment a stub
 * is built, so the setters must be called before a proxy is requested.
 */
package com.solvovel.wfengine.ws.service.sysinfo;

public class ISysInfoServiceLocator extends org.apache.axis.client.Service implements com.solvovel.wfengine.ws.service.sysinfo.ISysInfoService {

/**
 * 该webservice为调度系统服务，包括：用户登录，退出系统，等等
 */

    public ISysInfoServiceLocator() {
    }


    public ISysInfoServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public ISysInfoServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for sysinfo
    private java.lang.String sysinfo_address = "http://localhost/WFDesign/webservice/sysinfo";

    public java.lang.String getsysinfoAddress() {
        return sysinfo_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String sysinfoWSDDServiceName = "sysinfo";

    public java.lang.String getsysinfoWSDDServiceName() {
        return sysinfoWSDDServiceName;
    }

    public void setsysinfoWSDDServiceName(java.lang.String name) {
        sysinfoWSDDServiceName = name;
    }

    /**
     * A malformed stored address surfaces as a ServiceException wrapping the
     * MalformedURLException.
     */
    public com.solvovel.wfengine.ws.service.sysinfo.ISysInfo getsysinfo() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(sysinfo_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getsysinfo(endpoint);
    }

    public com.solvovel.wfengine.ws.service.sysinfo.ISysInfo getsysinfo(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            SysinfoSoapBindingStub _stub = new SysinfoSoapBindingStub(portAddress, this);
            _stub.setPortName(getsysinfoWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault while building the stub yields null rather than an exception, so
            // callers must check the result.
            return null;
        }
    }

    public void setsysinfoEndpointAddress(java.lang.String address) {
        sysinfo_address = address;
    }


    // Use to get a proxy class for sysinfo
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches ISysInfo itself or any interface extending it; every other class falls
            // through to the exception below. Any failure while building the stub, including a
            // malformed address, is wrapped in a ServiceException.
            if (com.solvovel.wfengine.ws.service.sysinfo.ISysInfo.class.isAssignableFrom(serviceEndpointInterface)) {
                SysinfoSoapBindingStub _stub = new SysinfoSoapBindingStub(new java.net.URL(sysinfo_address), this);
                _stub.setPortName(getsysinfoWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            // Without a port name, the proxy is chosen by interface alone.
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        if ("sysinfo".equals(inputPortName)) {
            // The known port goes through getsysinfo(), so this path can return null when stub
            // creation fails, whereas getPort(Class) throws.
            return getsysinfo();
        }
        else  {
            // An unrecognized port name still yields a sysinfo stub if the interface matches,
            // labelled with the caller's QName instead of the WSDD name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:sysinfo.service.ws.wfengine.solvovel.com", "ISysInfoService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is built on the first call and holds one QName, in the same namespace as
        // getServiceName().
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:sysinfo.service.ws.wfengine.solvovel.com", "sysinfo"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Only the exact name "sysinfo" is recognized; any other name, including null, throws.
if ("sysinfo".equals(portName)) {
            setsysinfoEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the local part is compared, so the namespace of portName is ignored; portName must
        // not be null.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
