/*
 * Saves uploaded form files under a dated directory beneath the configured attachment root and
 * records each as an Attach with its relative path, extension, size, time and raw bytes, persisted
 * through the attach service. Downloads look the record up by id, set attachment headers and
 * stream the disk file; when that file is missing, the stored bytes are first written back to the
 * same path. The attach service must be injected through its setter before either path is used.
 */
package com.solvovel.kpi.common.attach;

import com.solvovel.kpi.common.attach.model.Attach;
import com.solvovel.kpi.common.attach.model.AttachModel;
import com.solvovel.kpi.common.attach.service.IAttachService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.FormFile;

public class AttachFactory {
	private IAttachService attachService;
	private Log log=LogFactory.getLog(AttachFactory.class);
	/**
	 * The stored file name is relative, such as attach/yyyyMMdd/<uid>.attach, and the save root is
	 * prepended only when touching the disk.
	 */
	public Attach uploadFile(AttachModel attachModel) throws Exception {
		
		String basePath=getAttachBasePath();
		//地址
		String absolutePath=AttachConfig.getInstance().getAttachSavePath()+"/"+basePath;		
		//文件名
		String attachBaseFileName=getAttachBaseFileName(getUid());
		//绝对文件名		
		String absoluteFileName=absolutePath+"/"+attachBaseFileName;
		
		FormFile formFile=attachModel.getFormFile();
		Attach attach=attachModel.getAttach();		
		
		
		//相对保存路径，下载时再拼上保存根目录
		attach.setFileName(basePath+"/"+attachBaseFileName);
		// The extension keeps its leading dot, so "report.v2.pdf" gives ".pdf".
		attach.setExtendName(getFileType((formFile.getFileName())));
		//单位是K
		attach.setFileSize(formFile.getFileSize()/1000);		
		// Size above uses integer division by 1000, so a 1500-byte upload records 1 and anything
		// under 1000 bytes records 0.
		attach.setGenDate(new Date());
		
		File f=new File(absolutePath);
		if(!f.exists())
			f.mkdirs();	
		
		InputStream is=formFile.getInputStream();		
		byte[] data=new byte[is.available()];
		// The whole upload is held in memory so the same bytes go both to disk and onto the
		// record.
		data=IOUtils.toByteArray(is);
		attach.setFileContent(data);
		FileOutputStream os=new FileOutputStream(absoluteFileName);
		os.write(data);
		is.close();
		os.close();
		
		// The name is filled from the uploaded file name only when the caller left it null or
		// empty.
		evalAttachName(attach,formFile.getFileName());
		attachService.create(attach);
		return attach;
	}

	private void evalAttachName(Attach attach,String oldFileName) {
		String name=attach.getName();
		if(name==null||name.equals("")){
			attach.setName(getName(oldFileName));
		}
		
	}

	/**
	 * Only the last extension is stripped: "report.v2.pdf" gives "report.v2", and a name without a
	 * dot is returned whole.
	 */
	private String getName(String fileName) {
		int k=fileName.lastIndexOf(".");
		return k<0?fileName:fileName.substring(0,k);
	}

	/**
	 * Results keep input order; an exception stops the loop, and files uploaded before it stay
	 * saved.
	 */
	public List uploadFiles(List AttachModelList)
			throws Exception {
		List list=new ArrayList();
		for(int i=0;i<AttachModelList.size();i++){
			AttachModel attachModel=(AttachModel)AttachModelList.get(i);
			 list.add(uploadFile(attachModel));
		}
		return list;
	}
	
	/**
	 * An unknown id returns without writing anything to the response.
	 */
	public void downloadFile(String id,HttpServletResponse response) throws Exception{
		Attach attach=attachService.findById(id);
		if(attach==null){
			return;
		}
		response.setContentType("application/octet-stream;");
		response.setCharacterEncoding("UTF-8");
		// The name is cut at its first dot and the stored extension appended, so name "report.v2"
		// with extension ".pdf" is sent as "report.pdf".
		String fileName = attach.getName();
		//去掉后缀名
		if(fileName.indexOf(".") > 0){
			fileName = fileName.substring(0, fileName.indexOf("."));
		}
		response.setHeader("Content-Disposition", "attachment; filename="+ URLEncoder.encode(new String(fileName.getBytes()),"UTF-8")+attach.getExtendName());
		
		OutputStream outStream = response.getOutputStream();
		String realPath=getAbsolutePathByRealPath(attach.getFileName());
		log.info("realPath:"+getAbsolutePathByRealPath(realPath));
		
		File file=new File(realPath);
		
		if(file.exists()){
			log.info("file.exists()");
			downloadToStream(realPath, outStream);
		}else{
			//本地文件不存在时，先从数据库内容还原到本地再下载
			log.info("file.not exists,download from db");
			// Restores the missing disk copy from the database bytes, then streams the restored
			// file.
			InputStream is=new ByteArrayInputStream(attach.getFileContent());
			FileOutputStream os=new FileOutputStream(realPath);
			IOUtils.copy(is, os);
			IOUtils.copy(is, outStream);
			is.close();
			os.close();
			file=new File(realPath);
			if(file.exists()){
				log.info("file uploaded");
			}
			downloadToStream(realPath,outStream);
		}		
		
		outStream.close();
	}
	
	public static void editFile(){
		
	}
	
	/**
	 * Copies the whole file without closing os, leaving that to the caller.
	 */
	private void downloadToStream(String path,OutputStream os) throws Exception{
		FileInputStream is=new FileInputStream(path);		
		IOUtils.copy(is, os);
		is.close();
	};
	
	private String saveFileToDisk(FormFile file,String absolutePath,String absoluteFileName) throws Exception{
		try{
			File f=new File(absolutePath);
			if(!f.exists())
				f.mkdirs();			
			if(log.isDebugEnabled()){
				log.debug("absolutePath:"+absolutePath);
			}			
			InputStream is=file.getInputStream();
			FileOutputStream os=new FileOutputStream(absoluteFileName);
			IOUtils.copy(is, os);
			is.close();os.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private String createSavePath(){
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd"); 
		String savePath=sdf.format(new Date());
		return savePath;
	}
	
	//取得按日期划分的相对保存目录 attach/yyyyMMdd
	private String getAttachBasePath(){
		// The day is formatted in the server's default time zone.
		return "attach/"+createSavePath();
	}
	
	//取得保存到磁盘的文件名
	private String getAttachBaseFileName(String uid){
		return uid+".attach";
	}
	
	private String getAbsolutePathByRealPath(String realPath) throws Exception{
		return AttachConfig.getInstance().getAttachSavePath()+"/"+realPath;
	}
	
	 private String getFileType(String fileName){ 
			String type=""; 
			try {
				String originaame =  fileName; 
				// With no dot, lastIndexOf gives -1, substring throws, and the empty type is
				// returned.
				int k = originaame.lastIndexOf("."); 
				type = originaame.substring(k); 
			} catch(Exception e) {} 
			return type; 
			} 
	 
    /**
     * Joins the current millisecond time with a random int that may be negative, e.g. 123 and -45
     * give "123-45"; uploads in the same millisecond differ only by the random part.
     */
    private static String getUid(){
    	return String.valueOf(System.currentTimeMillis())+new Random().nextInt();
    }
	public void setAttachService(IAttachService attachService) {
		this.attachService = attachService;
	}
	
}
