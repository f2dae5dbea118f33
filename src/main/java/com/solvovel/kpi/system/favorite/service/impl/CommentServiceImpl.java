/*
 * Stores comments and reads them back for the current login. Create and update stamp audit fields,
 * turn the scope string into CommentScope entries through AddressHelper, and pass the comment to
 * commentDao. Reading for the logged-on user gathers scope rows that match the login's user ids
 * and the parent orgs of each held user's org. It then loads the comments those rows point to.
 */
package com.solvovel.kpi.system.favorite.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.favorite.dao.ICommentDao;
import com.solvovel.kpi.system.favorite.service.ICommentService;
import com.solvovel.kpi.system.favorite.vo.Comment;
import com.solvovel.kpi.system.favorite.vo.CommentScope;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommentServiceImpl extends BaseService<Comment> implements
        ICommentService {

    /**
     * Typed DAO for comment-specific queries; the same object is also registered as the base
     * service's DAO.
     */
    private ICommentDao commentDao;

    protected Class getModelClass() {
        return Org.class;
    }

    public void setCommentDao(ICommentDao commentDao) {
        this.commentDao = commentDao;
        // Registering it here makes inherited BaseService operations use the same DAO as the
        // comment-specific calls.
        super.setBaseDao(commentDao);
    }

    /**
     * 新建论坛
     */
    public void createCommnet(Comment comment, String scopeInfo) {

        // Audit fields come from the current default user, so a logged-in user must be present.
        // Both the creator and the last modifier are set to this user.
        User user = CommonLoginUser.getCurrentDefaultUserHolder();
        comment.setCreator(user.getLogonId());
        comment.setCreatorName(user.getName());
        // Two separate Date objects are created, so the creation and modification times may differ
        // by a few milliseconds.
        comment.setCreateDate(new java.util.Date());
        comment.setLastModifyDate(new java.util.Date());

        comment.setLastModifyer(user.getLogonId());
        comment.setLastModifyName(user.getName());

        // With an empty scope string, the comment's scope collection is left as the caller set it.
        if (!StringUtils.isEmpty(scopeInfo)) {
            Set<CommentScope> set = new HashSet<CommentScope>();
            AddressHelper helper = new AddressHelper(scopeInfo);
            List<OrgVo> list = helper.getOrgvoList();

            for (Iterator iter = list.iterator(); iter.hasNext();) {
                OrgVo vo = (OrgVo) iter.next();
                CommentScope commentScope = new CommentScope();

                // Each scope entry points back at its comment and copies the id, the numeric org
                // type and the name from the parsed OrgVo.
                commentScope.setComment(comment);
                commentScope.setObjectId(vo.getId());
                commentScope.setObjectType(vo.getType().orgInt());

                commentScope.setObjectName(vo.getName());

                set.add(commentScope);
            }
            comment.setCommentScope(set);
        }
        commentDao.create(comment);
    }

    /**
     * 删除个人论坛
     */
    public void deleteComment(String[] ids) {
        commentDao.delete(ids);
    }

    /**
     * 查询个人论坛
     */
    public List<Comment> listComments() {
        return commentDao.listComment();
    }

    /**
     * 修改评论
     */
    public void updateComment(Comment comment, String scopeInfo) {
        // The existing scope collection is cleared in place rather than replaced, so the comment
        // must already carry a non-null scope set. An empty scopeInfo therefore leaves the comment
        // with no scopes.
        comment.getCommentScope().clear();
        if (!StringUtils.isEmpty(scopeInfo)) {
            Set<CommentScope> set = new HashSet<CommentScope>();
            AddressHelper helper = new AddressHelper(scopeInfo);
            List<OrgVo> list = helper.getOrgvoList();

            for (Iterator iter = list.iterator(); iter.hasNext();) {
                OrgVo vo = (OrgVo) iter.next();
                CommentScope commentScope = new CommentScope();

                commentScope.setComment(comment);
                commentScope.setObjectId(vo.getId());
                commentScope.setObjectType(vo.getType().orgInt());
                commentScope.setObjectName(vo.getName());
                set.add(commentScope);
            }
            // The new entries go into the same collection instance that was cleared above.
            comment.getCommentScope().addAll(set);
        }
        commentDao.update(comment);
    }

    public Comment findComment(String id) {
        return commentDao.findById(id);
    }

    /**
     * Finds the comments visible to the current login by collecting matching scope rows, then
     * loading their comments in one DAO query.
     */
    public List<Comment> listCommntsByLogonUser() {
        List<String> ids = new ArrayList<String>();
        List<CommentScope> commenScopetList = new ArrayList<CommentScope>();

        // Each id of the current login is matched as a user-type scope. For example, ids u1 and u2
        // give two listCommentScope calls with OrgType.USER.
        for (Iterator iter = CommonLoginUser.getCurrentUserIds().iterator(); iter
                .hasNext();) {
            String orgId = (String) iter.next();
            commenScopetList.addAll(commentDao.listCommentScope(orgId, OrgType.USER
                    .orgInt()));
        }

        List<Org> orgList = new ArrayList<Org>();

        List<User> userList = CommonLoginUser.getCurrentUserHolders();

        // Gathers the parent orgs of each held user's org, so user.getOrg() must be non-null for
        // every held user.
        for (Iterator iter = userList.iterator(); iter.hasNext();) {
            User user = (User) iter.next();
            orgList.addAll(user.getOrg().getParents());
        }

        // Each parent org is matched under its own type. For example, a user with two parent orgs
        // adds two more listCommentScope calls, each with that org's type.
        for (Iterator iter = orgList.iterator(); iter.hasNext();) {
            Org org = (Org) iter.next();

            commenScopetList.addAll(commentDao.listCommentScope(org.getId(), org
                    .getType().orgInt()));
        }

        // A comment reached through several scope rows adds its id more than once, because ids is
        // a list, not a set.
        for (Iterator iter = commenScopetList.iterator(); iter.hasNext();) {
            CommentScope scope = (CommentScope) iter.next();
            ids.add(scope.getComment().getId());
        }

        // With no matching scope rows, an empty list is returned without querying comments.
        if (ids.size() <= 0) {
            return new ArrayList<Comment>(0);
        }

        // The current time is passed to the DAO's comment query along with the collected ids.
        return commentDao.listComment(ids, new java.util.Date());
    }

}
