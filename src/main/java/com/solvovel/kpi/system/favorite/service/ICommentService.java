/*
 * Declares the comment service contract. Create and update take a comment plus a scope string,
 * delete takes an id array, and the lookups list all comments, find one by id, or list comments
 * for the logged-on user.
 */
package com.solvovel.kpi.system.favorite.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.favorite.vo.Comment;

import java.util.List;

public interface ICommentService extends IBaseService<Comment> {
    public void createCommnet(Comment comment, String scopeInfo);
    
    public void updateComment(Comment comment, String scopeInfo);
    
    public void deleteComment(String ids[]);
    
    public List<Comment> listComments();
    
    public Comment findComment(String id);
    
    public List<Comment> listCommntsByLogonUser();
}
