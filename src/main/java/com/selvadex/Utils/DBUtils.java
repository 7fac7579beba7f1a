/*
 * Stores, removes and looks up liked Experts_information_3 records through ActiveAndroid queries.
 * Delete and lookup match rows with a caller-given where clause whose single argument is the
 * record's content.
 */
package com.selvadex.Utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvadex.model.Experts_information_3;

import java.util.List;

public final class DBUtils {

    public static void insert(Experts_information_3 info) {
        //克隆出一个对象储存起来
        Experts_information_3 newinfo = info.clone();
        
        // The object returned by clone() is saved, not info itself, so the caller's instance is
        // not the one saved.
        newinfo.save();
    }

    public static void delete(String param, Experts_information_3 info) {
        // The param string is the where clause with one placeholder, for example "content = ?",
        // and getContent() fills it. executeSingle deletes the single row it selects.
        new Delete().from(Experts_information_3.class).where(param, info.getContent()).executeSingle();
    }

    /**
     * 判断该文章是否已经被点赞
     */
    public static boolean hasLike(String param, Experts_information_3 info) {
        Experts_information_3 info1 = new Select().from(Experts_information_3.class).where(param, info.getContent()).executeSingle();
        // A match on the content means the article is already liked. No match gives null, so the
        // method returns false.
        return info1 != null;
    }

    public static List<Experts_information_3> queryLike() {
    	// Returns every saved row, with no filter or ordering.
    	return new Select().from(Experts_information_3.class).execute();

    }

}
