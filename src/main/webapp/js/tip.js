// 系统提示(UIResponseTag): type 提示类型, title 标题, msg 提示内容(HTML)
function showPop(type, title, msg) {
	var div = document.createElement("div");
	div.innerHTML = "<b>" + title + "</b><br/>" + msg;
	document.body.insertBefore(div, document.body.firstChild);
}
