/*
 * Two-step completion listener: done() signals the end, done(list) carries rows.
 */
package net.allerex.zaomeng.compoent_basic.data.db;

import java.util.List;

public interface IBoxCallback {
    void done();
    void done(List<?> list);
}
