/*
 * Declares a package-visible subclass that adds no members, so every behaviour comes from
 * AdapterBase.
 */
package RalteZo;

class DefaultAdapter extends AdapterBase{

}
