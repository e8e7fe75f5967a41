/* Stand-in of the platform: a named piece of metadata, such as a field. */
package kd.bos.dataentity.metadata;

public interface IMetadata {

    String getName();
}
