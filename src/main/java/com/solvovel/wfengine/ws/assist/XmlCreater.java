package com.solvovel.wfengine.ws.assist;

import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwFlow;
import com.solvovel.wfengine.ws.fromwfdesign.PropertyFilter;
import com.solvovel.wfengine.ws.fromwfdesign.Propertys;
import com.solvovel.wfengine.ws.util.PropertyAssist;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * <p>Description: XML创建类</p>
 */

public class XmlCreater {
    

    //流程与xml中文字的映象关系
    private Relation processNameRelation;
    private Relation activityNameRelation;
    private Relation routeNameRelation;
    //****单例模式***//
    private static XmlCreater creater = null;

    private XmlCreater() {
        createProcessNameRelation();
        createActivityNameRelation();
        createRouteNameRelation();
    }

    /**
     * Lazy singleton; synchronized so two first callers cannot each construct their own instance.
     */
    public static synchronized XmlCreater getInstance() {
        if (creater == null) {
            creater = new XmlCreater();
        }
        return creater;
    }

    private void createProcessNameRelation() {
        processNameRelation = new Relation();
        //Id
        processNameRelation.put("Id", "flowCode");
        //Name
        processNameRelation.put("Name", "flowName");
    }

    private void createActivityNameRelation() {
        activityNameRelation = new Relation();
        //Id
        activityNameRelation.put("Id", "nodeCode");
        //Name
        activityNameRelation.put("Name", "nodeName");
    }

    /**
     * From and To read node_id and nextNode_id, which link each Transition to the activities it
     * joins.
     */
    private void createRouteNameRelation() {
        routeNameRelation = new Relation();
        //Id
        routeNameRelation.put("Id", "routeCode");
        //Name
        routeNameRelation.put("Name", "routeFlag");
        //From
        routeNameRelation.put("From", "node_id");
        //To
        routeNameRelation.put("To", "nextNode_id");
    }

    /**
     * For each row of the property table, column 0 is the bean property read and written as
     * DWName, and column 6 is the workflow name written as WFName. The same parent element is
     * returned with one ExtendedAttribute child appended per row that passes the filter.
     */
    private Element setExtendAttribute(Element pareantEle, Object flowObject,
                                       PropertyFilter filter, Namespace nasp,
                                       String[][] Propertys) {
        for (int index = 0; index < Propertys.length; index++) {
            String WFfileName = Propertys[index][6];
            String DEfileName = Propertys[index][0];
            // An empty workflow name falls back to the bean name. A row with column 0 "Limit" and
            // column 6 "" therefore gets WFName "limit" after the first character is lowercased
            // below.
            if ("".equals(WFfileName)) {
                WFfileName = DEfileName;
            }

            // A null filter keeps every row; otherwise the filter is asked by bean name, and rows
            // it marks are skipped entirely.
            if (filter == null || filter.isFieldFilter(DEfileName) == false) {
                String firstChar = WFfileName.substring(0, 1);
                firstChar = firstChar.toLowerCase();
                WFfileName = firstChar + WFfileName.substring(1);

                Element extendAttributeEle = new Element("ExtendedAttribute",
                        nasp);

                extendAttributeEle.setAttribute("DWName", DEfileName);
                extendAttributeEle.setAttribute("WFName", WFfileName);
                String value = "";
                // A null property value becomes an empty Value attribute rather than the text
                // "null".
                if (PropertyAssist.getPropertyValueByPropertyName(flowObject,
                        DEfileName) != null) {
                    value = PropertyAssist.getPropertyValueByPropertyName(
                                    flowObject, DEfileName)
                            .toString();
                }

                extendAttributeEle.setAttribute("Value", value);
                pareantEle.addContent(extendAttributeEle);
            }
        }
        return pareantEle;
    }

    /**
     * 将文档输出为GBK编码的xpdl字符串
     * @param Doc
     */
    public String toXpdl(Document Doc) {
        // GBK set on the Format only names that encoding in the XML declaration; the returned
        // value is a Java String, and callers must encode it as GBK themselves to match.
        Format format = Format.getPrettyFormat();
        format.setEncoding("GBK");
        XMLOutputter XMLOut = new XMLOutputter(format);
        String doc = XMLOut.outputString(Doc);
        return doc;
    }

  /**
  * 创建xpdl文档
  * @param flowProxy
  * @return
  */
     public synchronized Document toDocument(FlowProxy flowProxy){
        // The method is synchronized because the singleton's Relation cursors are shared fields;
        // two concurrent calls would advance the same cursor and lose or mix attributes.
        PFlwFlow flow=flowProxy.getPFlow();
        List nodeList=flowProxy.getPNodeList();
        List routeList=flowProxy.getPRouteList();
         //创建xpdl命名空间
         Namespace nasp = Namespace.getNamespace("xpdl",
                 "http://www.xpdl-ns.example");
         //创建根节点
         Element rootEle = new Element("Package", nasp);
         //根节点属性
         rootEle.setAttribute("Id", "0");
         // The Package root always gets the fixed Id "0" and Name "xpdl", whatever the flow holds.
         rootEle.setAttribute("Name", "xpdl");

         Element processesEle = new Element("WorkflowProcesses", nasp);
         Element processEle = new Element("WorkflowProcess", nasp);
         //设置流程属性
         String[] names = null;
         // The loop's init step resets the cursor via iterator(); each names pair is [XPDL name,
         // bean property], e.g. ["Id","flowCode"], and a null property becomes "".
         for (processNameRelation.iterator();
              processNameRelation.hasNext(); ) {
             names = processNameRelation.next();
             Object flowValue = PropertyAssist.
                                getPropertyValueByPropertyName(flow, names[1]);
             processEle.setAttribute(names[0],
                                     flowValue == null ? "" :
                                     flowValue.toString());
         }

         //创建流程的所有活动
         Element activitysEle = new Element("Activities", nasp);
         // Each list item is cast to FlwNode, so an item of another type throws ClassCastException
         // and aborts the whole document.
         for (Iterator nodeIter = nodeList.iterator(); nodeIter.hasNext(); ) {
             FlwNode node = (FlwNode)nodeIter.next();
             Element activityEle = new Element("Activity", nasp);
             //设置活动属性
             names = null;
             for (activityNameRelation.iterator();
                  activityNameRelation.hasNext(); ) {
                 names = activityNameRelation.next();
                 String value = "";
                 if (PropertyAssist.getPropertyValueByPropertyName(node,
                         names[1]) != null) {
                     value = PropertyAssist.getPropertyValueByPropertyName(node,
                             names[1]).toString();
                 }

                 activityEle.setAttribute(names[0], value);
             }
             //设置活动的扩展属性
             Element extendAttributes = new Element("ExtendedAttributes", nasp);
             // Activities use the activity filter with the activitypropertys table, so their
             // extended attributes differ from those of routes and the process.
             setExtendAttribute(extendAttributes, node,
                                PropertyFilter.getInstance(PropertyFilter.
                     filterType_activity), nasp, Propertys.activitypropertys);
             activityEle.addContent(extendAttributes);
             activitysEle.addContent(activityEle);
         }
         processEle.addContent(activitysEle);

         //创建流程的所有路由
         Element routsEle = new Element("Transitions", nasp);
         Iterator routeIter = routeList.iterator();
         // Writes the route count to standard output with no line break on every call.
         System.out.print("RouteList.size()=" + routeList.size());
         for (; routeIter.hasNext(); ) {
             FlwRoute route = (FlwRoute)routeIter.next();
             Element routEle = new Element("Transition", nasp);
             //设置路由的属性
             names = null;
             // As with activities, the cursor is reset per route before Id, Name, From and To are
             // copied.
             for (routeNameRelation.iterator(); routeNameRelation.hasNext(); ) {
                 names = routeNameRelation.next();
                 String value = "";
                 if (PropertyAssist.getPropertyValueByPropertyName(route,
                         names[1]) != null) {
                     value = PropertyAssist.getPropertyValueByPropertyName(route,
                             names[1]).toString();
                 }

                 routEle.setAttribute(names[0], value);
             }
             //设置扩展属性
             Element extendAttributes = new Element("ExtendedAttributes", nasp);
             setExtendAttribute(extendAttributes, route,
                                PropertyFilter.getInstance(PropertyFilter.
                     filterType_route), nasp, Propertys.routePropertys);

             routEle.addContent(extendAttributes);
             routsEle.addContent(routEle);
         }
         processEle.addContent(routsEle);

         //处理流程的扩展属性
         Element extendAttributes = new Element("ExtendedAttributes", nasp);
         // The flow's own ExtendedAttributes are appended last, after Activities and Transitions,
         // which fixes their position inside WorkflowProcess.
         setExtendAttribute(extendAttributes, flow,
                            PropertyFilter.getInstance(PropertyFilter.
                 filterType_process), nasp, Propertys.processPropertys);
         processEle.addContent(extendAttributes);

         processesEle.addContent(processEle);
         rootEle.addContent(processesEle); //根节点的包含元素
         //创建文档
         Document Doc = new Document(rootEle);
         return Doc;
     }



    //xml属性名与对象属性名的双向映射
    class Relation {
        /**
         * xmlMap keys bean names to XPDL names and voMap does the reverse; both are
         * LinkedHashMaps, so their values iterate in put order and the two cursors in next() stay
         * paired.
         */
        private Map xmlMap = new LinkedHashMap();
        private Map voMap = new LinkedHashMap();
        private java.util.Iterator xmameIterator = null;
        private java.util.Iterator voNameIterator = null;

        public void put(Object xmame, Object voName) {
            xmlMap.put(voName, xmame);
            voMap.put(xmame, voName);
        }

        /**
         * Unknown names give "" rather than null.
         */
        public String getXmame(Object voName) {
            if (xmlMap.get(voName) == null) {
                return "";
            } else {
                return xmlMap.get(voName).toString();
            }
        }

        public String getVoName(Object xmame) {
            if (voMap.get(xmame) == null) {
                return "";
            } else {
                return voMap.get(xmame).toString();
            }
        }

        public int getSize() {
            return xmlMap.size();
        }

        /**
         * Creates fresh cursors over both value collections and must be called before each walk;
         * without it, hasNext stays false.
         */
        public void iterator() {
            xmameIterator = xmlMap.values().iterator();
            voNameIterator = voMap.values().iterator();
        }

        /**
         * True only when both cursors exist and both still have items.
         */
        public boolean hasNext() {
            if (xmameIterator != null && xmameIterator.hasNext() &&
                voNameIterator != null && voNameIterator.hasNext()) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * After put("Id","nodeCode") the first call returns ["Id","nodeCode"]. Once exhausted, it
         * returns null and clears both cursors, so hasNext stays false until iterator() is called
         * again.
         */
        public String[] next() {
            String[] result = null;
            if (xmameIterator != null && xmameIterator.hasNext() &&
                voNameIterator != null && voNameIterator.hasNext()) {
                result = new String[2];
                result[0] = xmameIterator.next().toString();
                result[1] = voNameIterator.next().toString();
            } else {
                xmameIterator = null;
                voNameIterator = null;
            }
            return result;
        }
    }
}
