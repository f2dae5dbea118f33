/*
 * Turns an XPDL-style workflow XML string into flow objects. The constructor parses the string
 * once into an in-memory JDOM document. builderFlowObject then walks
 * WorkflowProcesses/WorkflowProcess under the xpdl namespace and builds one FlowProxy per process.
 * Each proxy holds a PFlwFlow, a list of PFlwNode (one per Activity) and a list of PFlwRoute (one
 * per Transition). Every object is filled the same way: each ExtendedAttribute's WFName and Value
 * pair is handed to PropertyAssist. Call builderFlowObject only after construction, and check for
 * a null result.
 */
package com.solvovel.wfengine.ws.assist;

import com.solvovel.wfengine.ws.flwobjectproxy.PFlwFlow;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwNode;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwRoute;
import com.solvovel.wfengine.ws.util.PropertyAssist;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * <p>Description: XML和流程对象互转类</p>
  */
public class XmlToObject {
    /**
     * Stays null when parsing fails, and builderFlowObject uses that null as its failure signal.
     */
    private Document read_doc; //内存里的文档
    private SAXBuilder builder = new SAXBuilder(); //文档转换器

    public XmlToObject(String xpdl){
        try {
            // The string is first encoded to GBK bytes, and the parser reads those bytes rather
            // than the Java string.
            ByteArrayInputStream stream = new ByteArrayInputStream(xpdl.getBytes("GBK"));
            //禁止解析外部实体
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Both features must be set before build is called so that this parse honours them.
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            //内存里的文档
            read_doc = builder.build(stream);
        } catch (JDOMException e) {
            // Parse and IO failures are only printed; the constructor still returns normally with
            // read_doc left null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /*Document转成Object*/

    public List builderFlowObject() {
        List result=new ArrayList();
        // A failed parse yields null, while a document with no WorkflowProcesses element yields an
        // empty list, so callers can tell the two apart.
        if(this.read_doc==null)
        {
            return null;
        }
        //取得根元素
        Element stu = read_doc.getRootElement();
        //流程xml命名空间
        Namespace nasp = Namespace.getNamespace("xpdl",
                                                "http://www.xpdl-ns.example");
        //得到所有流程元素
        Element proceses = stu.getChild("WorkflowProcesses", nasp);
        if (proceses != null) {
            List processList = proceses.getChildren("WorkflowProcess", nasp);
            //遍历所有流程元素
            Iterator prosItem = processList.iterator();
            while (prosItem.hasNext()) {
                // A fresh proxy is made per WorkflowProcess and added to result at the end of the
                // loop, so the output keeps document order.
                FlowProxy flowProxy=new FlowProxy();
                Element process = (Element) prosItem.next();
                //流程对象
                PFlwFlow flow = new PFlwFlow();
                //流程扩展属性对象
                Element extendAttrs = process.getChild("ExtendedAttributes",
                        nasp);
                List extendAttrList = extendAttrs.getChildren(
                        "ExtendedAttribute", nasp);
                //设置流程基本信息
                if (extendAttrList != null) {
                    Iterator extendAttrItem = extendAttrList.iterator();
                    while (extendAttrItem.hasNext()) {
                        Element extendAttr = (Element) extendAttrItem.next();
                        String name2 = extendAttr.getAttributeValue("WFName");
                        String value = extendAttr.getAttributeValue("Value");
                        // The WFName attribute names the target property and Value supplies its
                        // text. For example, WFName="a" with Value="b" asks PropertyAssist to set
                        // property a on the flow to "b". Pairs are applied in document order.
                        PropertyAssist.setPropertyValueByPropertyName(flow,
                                name2, value);
                    }
                }
                // The flow is attached to the proxy before any activities are read.
                flowProxy.setPFlow(flow);
                //得到所有活动元素
                List nodeList = new ArrayList();
                // Activities are looked up under this process only, so nodes from different
                // processes never mix.
                Element activitys = process.getChild("Activities", nasp);
                List activityList = activitys.getChildren("Activity", nasp);
                if (activityList != null) {
                    Iterator activityItem = activityList.iterator();
                    while (activityItem.hasNext()) {
                        PFlwNode node = new PFlwNode();
                        Element activity = (Element) activityItem.next();
                        Element extendAttrs_activity = activity.getChild(
                                "ExtendedAttributes", nasp);
                        List extendAttrList_activity = extendAttrs_activity.
                                getChildren("ExtendedAttribute", nasp);
                        if (extendAttrList_activity != null) {
                            Iterator extendAttrItem = extendAttrList_activity.
                                    iterator();
                            while (extendAttrItem.hasNext()) {
                                Element extendAttr = (Element) extendAttrItem.next();
                                String name2 = extendAttr.getAttributeValue(
                                        "WFName");
                                String value = extendAttr.getAttributeValue("Value");
                                // Nodes use the same WFName/Value property mapping as the flow,
                                // but target PFlwNode.
                                PropertyAssist.setPropertyValueByPropertyName(
                                        node, name2, value);
                            }
                        }
                        // Each node is added after all its attributes are applied, so the list
                        // order matches the Activity order.
                        nodeList.add(node);
                    }
                    // The node list is set only inside this branch, and transitions are read here
                    // too, so routes depend on the activity list being present.
                    flowProxy.setPNodeList(nodeList);
                    //得到所有路由元素
                    Element transitions = process.getChild("Transitions", nasp);
                    List transitionList = transitions.getChildren("Transition",
                            nasp);
                    List routeList = null;
                    if (transitionList != null) {
                        // 30 is only the starting capacity; the list grows to fit any number of
                        // transitions.
                        routeList = new ArrayList(30);
                        Iterator transitionItem = transitionList.iterator();
                        while (transitionItem.hasNext()) {
                            Element transition = (Element) transitionItem.next();
                            transition.getAttributeValue("Id");
                            PFlwRoute route = new PFlwRoute();
                            Element extendAttrs_transition = transition.getChild(
                                    "ExtendedAttributes", nasp);
                            List extendAttrList_transition = extendAttrs_transition.
                                    getChildren("ExtendedAttribute", nasp);
                            if (extendAttrList_transition != null) {
                                Iterator extendAttrItem = extendAttrList_transition.
                                        iterator();
                                while (extendAttrItem.hasNext()) {
                                    Element extendAttr = (Element) extendAttrItem.next();
                                    String name2 = extendAttr.getAttributeValue(
                                            "WFName");
                                    String value = extendAttr.getAttributeValue(
                                            "Value");
                                    // Routes are filled through the same property mapping as flows
                                    // and nodes.
                                    PropertyAssist.setPropertyValueByPropertyName(
                                            route, name2, value);
                                }
                            }
                            routeList.add(route);
                        }
                        // The route list is attached only when a transition list was obtained.
                        flowProxy.setPRouteList(routeList);
                    }
                }
                result.add(flowProxy);
            }
        }
        // Holds one FlowProxy per WorkflowProcess, or is empty when none was found.
        return result;

    }




}
