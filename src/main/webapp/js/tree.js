// 树: 服务器端 XTreeBuilder / XLoadTreeBuilder / MZTreeBuilder 生成的脚本所调用的构造函数，以嵌套列表显示
function treeHtml(text, action, children) {
	var html = "<li><a href=\"" + (action || "#").replace(/"/g, "&quot;") + "\">" + text + "</a>";
	if (children.length > 0) {
		html += "<ul>";
		for (var i = 0; i < children.length; i++) html += children[i].toString();
		html += "</ul>";
	}
	return html + "</li>";
}

// WebFXTree / WebFXTreeItem (XTreeBuilder)
function WebFXTreeItem(text, action) {
	this.text = text;
	this.action = action;
	this.childNodes = [];
}
WebFXTreeItem.prototype.add = function(node) {
	this.childNodes.push(node);
	return node;
};
WebFXTreeItem.prototype.toString = function() {
	return treeHtml(this.text, this.action, this.childNodes);
};
function WebFXTree(text, action) {
	WebFXTreeItem.call(this, text, action);
}
WebFXTree.prototype = Object.create(WebFXTreeItem.prototype);
WebFXTree.prototype.toString = function() {
	return "<ul>" + WebFXTreeItem.prototype.toString.call(this) + "</ul>";
};

// WebFXLoadTree / WebFXLoadTreeItem (XLoadTreeBuilder): 子节点从 src 取得的XML(<tree><tree text action src/></tree>)载入
function WebFXLoadTreeItem(text, src, action) {
	WebFXTreeItem.call(this, text, action);
	var xhr = new XMLHttpRequest();
	xhr.open("GET", src, false);
	xhr.send(null);
	var nodes = xhr.responseXML ? xhr.responseXML.documentElement.childNodes : [];
	for (var i = 0; i < nodes.length; i++) {
		var n = nodes[i];
		if (n.nodeType != 1) continue;
		this.add(n.getAttribute("src") ? new WebFXLoadTreeItem(n.getAttribute("text"), n.getAttribute("src"), n.getAttribute("action"))
				: new WebFXTreeItem(n.getAttribute("text"), n.getAttribute("action")));
	}
}
WebFXLoadTreeItem.prototype = Object.create(WebFXTreeItem.prototype);
function WebFXLoadTree(text, src, action) {
	WebFXLoadTreeItem.call(this, text, src, action);
}
WebFXLoadTree.prototype = Object.create(WebFXLoadTreeItem.prototype);
WebFXLoadTree.prototype.toString = WebFXTree.prototype.toString;

// MzTreeView (MZTreeBuilder): nodes['父序号_序号'] = 'text:名称;method:脚本;data:id=序号;'
function MzTreeView(name) {
	this.name = name;
	this.nodes = {};
}
MzTreeView.prototype.setIconPath = function(path) {
};
MzTreeView.prototype.showHistory = function() {
};
MzTreeView.prototype.node = function(key) {
	var fields = {}, parts = this.nodes[key].split(";");
	for (var i = 0; i < parts.length; i++) {
		var p = parts[i].indexOf(":");
		if (p > 0) fields[parts[i].substring(0, p)] = parts[i].substring(p + 1);
	}
	var id = key.split("_")[1], children = [];
	for (var k in this.nodes) {
		if (k.split("_")[0] == id) children.push(this.node(k));
	}
	return { toString: function() { return treeHtml(fields.text, "javascript:" + fields.method, children); } };
};
MzTreeView.prototype.toString = function() {
	return "<ul>" + this.node("0_1") + "</ul>";
};
