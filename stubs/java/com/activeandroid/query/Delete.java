// Stand-in for ActiveAndroid's Delete: starts a delete of the matching rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
